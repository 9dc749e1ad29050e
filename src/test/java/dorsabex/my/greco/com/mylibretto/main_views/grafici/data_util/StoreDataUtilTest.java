/*
 * Checks the chart numbers that StoreDataUtil puts in AppCache and the credit progress ExamStats
 * computes. The data is five saved exams of an Italian university with 180 total credits. The test
 * runs saveDataPlot1 first and reads averageDates and gradeValues, then runs saveDataPlot2 and
 * reads grades and gradeCounts.
 */
package dorsabex.my.greco.com.mylibretto.main_views.grafici.data_util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.AppCache;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoreDataUtilTest {

    @Test
    public void theChartNumbersLeaveOutIdExamsAndKeepLaudeApart() {
        UniversityModel uni = new UniversityModel();
        uni.setCountryCode("IT");
        UniversityManager.getInstance().saveMainUniversity(uni);
        UniversityManager.getInstance().setTotalCredits(180);
        new Exam("Inglese", "0", "3", "1704888000000", "", "").save();
        new Exam("Analisi", "31", "9", "1707566400000", "", "").save();
        new Exam("Fisica", "24", "6", "1710072000000", "", "").save();
        new Exam("Chimica", "24", "12", "1718020800000", "", "").save();
        // Storia, built with the extra trailing 0, shows up in none of the lists below, and its 6
        // credits are not among the 30 counted at the end.
        new Exam("Storia", "27", "6", "1720000000000", "", "", 0).save();

        // running average per date: the Id alone averages 0 and goes with its date; 30L counts 30
        StoreDataUtil.saveDataPlot1(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(UiUtils.formatDate(1707566400000L), UiUtils.formatDate(1710072000000L),
                UiUtils.formatDate(1718020800000L)), AppCache.averageDates);
        // Grade 31 stands for 30L and counts as 30. Analisi 30*9=270 over 9 gives 30. Adding
        // Fisica 24*6=144 gives 414/15=27.6. Adding Chimica 24*12=288 gives 702/27=26.
        assertEquals(Arrays.asList(30f, 414f / 15, 702f / 27), AppCache.gradeValues);

        // count per grade, lowest first, Id left out; share of the graded exams
        StoreDataUtil.saveDataPlot2();
        assertEquals(Arrays.asList("24", "30L"), AppCache.grades);
        // The grade labels come back sorted from lowest, with their counts at matching positions.
        assertEquals(Arrays.asList(2, 1), AppCache.gradeCounts);
        // Two of the three graded exams are 24, and 2/3 of 100 is about 66.67.
        assertEquals(200f / 3, ExamStats.percentOf(2), 0.001f);

        // credits done of the total, the Id's credits included
        assertEquals(30f / 180, ExamStats.cfuProgress(RuntimeEnvironment.getApplication()), 0.0001f);
    }
}
