/*
 * Saves three exams on the 0–30 scale and checks the credit total and the average under each
 * AverageType.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AverageType;
import dorsabex.my.greco.com.mylibretto.utils.prefs.GradeScale;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExamStatsTest {

    @Test
    public void averagesTheSavedExamsByCredits() {
        Context context = RuntimeEnvironment.getApplication();
        UniversityManager.getInstance().setGradeSystem(GradeScale.S_0_30);
        new Exam("Analisi", "30", "12", "1500000000000", "Rossi", "").save();
        new Exam("Fisica", "24", "6", "1510000000000", "Bianchi", "").save();
        // Built with an extra 0 argument; the asserts expect this exam in neither figure: 18
        // credits are 12 + 6, weighted (360 + 144) / 18 = 28 and arithmetic (30 + 24) / 2 = 27.
        new Exam("Chimica", "18", "6", "1520000000000", "Verdi", "", 0).save();

        UniversityManager.getInstance().setAverageType(AverageType.WEIGHTED);
        assertEquals(18f, ExamStats.totalCfu(), 0.001f);
        assertEquals((30 * 12 + 24 * 6) / 18f, ExamStats.overallAverage(context), 0.001f);

        UniversityManager.getInstance().setAverageType(AverageType.ARITHMETIC);
        assertEquals(27f, ExamStats.overallAverage(context), 0.001f);
    }
}
