/*
 * Robolectric tests of the charts screen that the R.id.grafici drawer item of MainActivity opens.
 * The @Before method clears AppCache, saves an Italian main university and writes the accepted
 * version, so each test starts MainActivity through UserSteps as a set-up user. The exams each
 * test saves before the start are the only chart data. The tests check the line chart's dates and
 * running averages, and the dialog shown in place of the charts when no exam exists. They also
 * check the touch settings and slice colours of the other chart pages, reached through their image
 * buttons.
 */
package dorsabex.my.greco.com.mylibretto.main_views.grafici;

import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.LineData;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.AppCache;
import dorsabex.my.greco.com.mylibretto.utils.ConsensusUtils;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlotMainFragmentTest {

    @Before
    public void newUserOfAnItalianUniversity() {
        // the chart caches live as long as the process: a new user starts without them
        AppCache.clearCache();
        // A university with identifier, name and country code IT is stored as the main one through
        // the UniversityManager singleton before any activity starts.
        UniversityModel uni = new UniversityModel();
        uni.setIdentifier("unipi");
        uni.setName("Universita di Pisa");
        uni.setCountryCode("IT");
        UniversityManager.getInstance().saveMainUniversity(uni);
        // Writes 1 at the Firebase database path held in ConsensusUtils.ACCEPTED_VERSION_PATH, so
        // the value is already there when MainActivity starts.
        FirebaseDatabase.getInstance().getReference(ConsensusUtils.ACCEPTED_VERSION_PATH).setValue(1L);
        // Drains the main looper so that work queued during this setup has run before a test's
        // first step.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFirstTabDrawsTheRunningAverageAfterEachOfFourPassedExams() {
        // saved out of date order; the default average is weighted by credits
        new Exam("Fisica", "30", "12", "1707566400000", "Bianchi", "").save();
        // The exams are saved in a different order from their dates, so the x values below can
        // only come out in this order if the chart sorts them by date: Analisi, Fisica, Chimica,
        // Storia.
        new Exam("Analisi", "24", "6", "1704888000000", "Rossi", "").save();
        new Exam("Chimica", "27", "6", "1710072000000", "Verdi", "").save();
        new Exam("Storia", "24", "9", "1718020800000", "Neri", "").save();

        MainActivity activity = UserSteps.startMain();
        UserSteps.tapDrawerItem(activity, R.id.grafici);

        LineData data = ((LineChart) activity.findViewById(R.id.chart)).getLineData();
        // The expected labels go through UiUtils.formatDate too, so the check holds whatever
        // format and time zone that method uses.
        assertEquals(Arrays.asList(UiUtils.formatDate(1704888000000L), UiUtils.formatDate(1707566400000L),
                UiUtils.formatDate(1710072000000L), UiUtils.formatDate(1718020800000L)), data.getXVals());
        // Each value is the sum of grade times credits so far, divided by the credits so far.
        // Analisi 24*6=144 over 6 gives 24. Adding Fisica 30*12=360 gives 504/18=28. Adding
        // Chimica 27*6=162 gives 666/24=27.75. Adding Storia 24*9=216 gives 882/33, about 26.73.
        float[] averages = {24f, (144 + 360) / 18f, (504 + 162) / 24f, (666 + 216) / 33f};
        for (int i = 0; i < averages.length; i++) {
            // Entries of the first data set are compared by index with a tolerance of 0.001, which
            // absorbs float rounding in the divisions.
            assertEquals(averages[i], data.getDataSetByIndex(0).getEntryForIndex(i).getVal(), 0.001f);
        }
    }

    @Test
    public void withNoExamDoneTheDrawerRefusesTheChartsWithADialog() {
        // No exam is saved in this test.
        MainActivity activity = UserSteps.startMain();
        UserSteps.tapDrawerItem(activity, R.id.grafici);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_exams_alert_title), dialog.getTitleView().getText().toString());
        // The content container must not hold the charts fragment after the dialog is shown.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PlotMainFragment);
    }

    @Test
    public void theChartPagesStayTouchableAndThePieChangesHueAfterEightSlices() {
        // nine different grades make nine slices
        for (int grade = 18; grade <= 26; grade++) {
            // Nine exams graded 18 to 26, all worth 6 credits and on one date, give one pie slice
            // per distinct grade.
            new Exam("Esame " + grade, String.valueOf(grade), "6", "1704888000000", "Rossi", "").save();
        }
        MainActivity activity = UserSteps.startMain();
        UserSteps.tapDrawerItem(activity, R.id.grafici);
        // The line chart on the first page must accept touches.
        assertTrue(((LineChart) activity.findViewById(R.id.chart)).isTouchEnabled());
        activity.findViewById(R.id.plot2IV).performClick();
        // Idling after each click lets the page switch run before its chart is looked up by id.
        ShadowLooper.idleMainLooper();
        assertTrue(((BarChart) activity.findViewById(R.id.chart2)).isDragEnabled());
        activity.findViewById(R.id.plot4IV).performClick();
        ShadowLooper.idleMainLooper();
        PieChart pie = activity.findViewById(R.id.chart4);
        assertTrue(pie.isHighlightPerTapEnabled());

        // Color.colorToHSV fills hue, saturation and value in that order, so index 0 holds the hue
        // in degrees from 0 to 360.
        float[] first = new float[3], ninth = new float[3];
        Color.colorToHSV(pie.getData().getDataSet().getColor(0), first);
        Color.colorToHSV(pie.getData().getDataSet().getColor(8), ninth);
        // The first slice's hue must be near 7.2 degrees and the ninth slice's near 25.2, each
        // within one degree.
        assertEquals(7.2f, first[0], 1f);
        assertEquals(25.2f, ninth[0], 1f);
    }
}
