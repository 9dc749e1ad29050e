/*
 * Checks ExamStats against an Italian university's rules: grade ordering on a 0–10 scale, how
 * laude, a 0 grade and excluded credits enter the averages, and the list of forecast grades for a
 * new exam. Before each test a main university with country code IT is saved. Each test then sets
 * the grade scale and other options on the UniversityManager instance, saves exams through done,
 * and asserts what ExamStats reads back.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Prevision;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AverageType;
import dorsabex.my.greco.com.mylibretto.utils.prefs.GradeScale;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExamStatsRulesTest {

    final Context context = RuntimeEnvironment.getApplication();
    final UniversityManager uni = UniversityManager.getInstance();

    @Before
    public void anItalianUniversity() {
        UniversityModel model = new UniversityModel();
        model.setCountryCode("IT");
        uni.saveMainUniversity(model);
    }

    /**
     * Saves a passed exam; the date and the two empty strings are the same for every exam, so only
     * name, grade and credits differ between cases.
     */
    static void done(String name, String grade, String credits) {
        new Exam(name, grade, credits, "1717400000000", "", "").save();
    }

    /**
     * Keeps the list's order, so the asserts compare the order ExamStats returned and not just the
     * set of exams.
     */
    static List<String> names(List<Exam> exams) {
        List<String> out = new ArrayList<>();
        for (Exam exam : exams) out.add(exam.getName());
        return out;
    }

    @Test
    public void gradeOrderKeepsHalfPointsApart() {
        uni.setGradeSystem(GradeScale.S_0_10);
        done("nine and a half", "9.5", "6");
        done("ten", "10", "6");
        done("eight", "8", "6");

        // 9.5 is expected strictly between 10 and 8 in both lists, so grades must be compared as
        // decimals. sortedByGrade is expected highest first and sortedByGradeDesc lowest first.
        assertEquals(Arrays.asList("ten", "nine and a half", "eight"), names(ExamStats.sortedByGrade()));
        assertEquals(Arrays.asList("eight", "nine and a half", "ten"), names(ExamStats.sortedByGradeDesc()));
    }

    @Test
    public void averagesCountLaudeAtItsValueAndLeaveOutIdoneitaAndExcludedCredits() {
        uni.setGradeSystem(GradeScale.S_0_30);
        uni.setLaudeValue(33);
        // The averages below expect grade 31 to count as the laude value 33.
        done("laude", "31", "6");
        done("good", "24", "12");
        // The asserts leave this 0-graded exam out of both averages, yet count its 3 credits in
        // totalCfu.
        done("idoneita", "0", "3");
        done("low", "18", "6");

        uni.setAverageType(AverageType.WEIGHTED);
        // (198 + 288 + 108) / 24 = 24.75; the 3 credits of the 0 grade are not in the 24.
        assertEquals((33 * 6 + 24 * 12 + 18 * 6) / 24f, ExamStats.overallAverage(context), 0.001f);
        uni.setAverageType(AverageType.ARITHMETIC);
        // (33 + 24 + 18) / 3 = 25.
        assertEquals((33 + 24 + 18) / 3f, ExamStats.overallAverage(context), 0.001f);

        // 9 credits off the lowest grades: all of "low" (6), then 3 of "good".
        uni.setAverageType(AverageType.WEIGHTED);
        uni.setCreditExclusion(9);
        // (198 + 216) / 15 = 27.6, with 6 credits of 33 and the 9 remaining credits of 24.
        assertEquals((33 * 6 + 24 * 9) / 15f, ExamStats.overallAverage(context), 0.001f);
        // 6 + 12 + 3 + 6 = 27: every saved credit, the 0 grade's included, and the exclusion of 9
        // is not subtracted here.
        assertEquals(27f, ExamStats.totalCfu(), 0.001f);
    }

    @Test
    public void forecastGoesFromLaudeDownToEighteenBestFirst() {
        uni.setGradeSystem(GradeScale.S_0_30);
        uni.setLaudeValue(33);
        done("good", "24", "12");

        // Forecasts a 6-credit exam against a current average of 24f; one entry is expected per
        // grade from 31 down to 18, which makes 14.
        List<Prevision> forecast = ExamStats.buildForecast(6, Exam.listAll(Exam.class), 24f, context);

        assertEquals(14, forecast.size());
        assertEquals("31", forecast.get(0).result);
        // (288 + 198) / 18 = 27: the laude entry counts at 33, not 31.
        assertEquals((24 * 12 + 33 * 6) / 18f, forecast.get(0).newAverage, 0.001f);
        assertEquals("18", forecast.get(13).result);
        assertEquals((24 * 12 + 18 * 6) / 18f, forecast.get(13).newAverage, 0.001f);
        // The new average (288 + 108) / 18 = 22 minus the given 24 gives -2.
        assertEquals(-2f, forecast.get(13).differenceValue, 0.001f);
    }
}
