/*
 * One Robolectric test of the forecast screen: three saved exams, a credits choice made in a
 * number-picker dialog, then the current weighted average, a per-grade list of new averages, and
 * the best and worst outcomes.
 */
package dorsabex.my.greco.com.mylibretto.main_views;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyNumberPicker;

import static dorsabex.my.greco.com.mylibretto.UserSteps.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrevisionsFragmentTest {

    @Test
    public void sixCreditsForecastTheNewAverageOfEveryGrade() throws Exception {
        MainActivity main = openMain();
        new Exam("Analisi", "30", "12", "1717400000000", "Rossi", "").save();
        new Exam("Fisica", "24", "6", "1717500000000", "Bianchi", "").save();
        new Exam("Chimica", "18", "9", "1717600000000", "Verdi", "").save();
        tapDrawerItem(main, R.id.previsioni);
        layOut(main);

        AlertDialog credits = (AlertDialog) ShadowDialog.getLatestDialog();
        MyNumberPicker picker = credits.findViewById(R.id.creditiPicker);
        // Displayed values are strings indexed by the picker value, and index 11 shows 6 credits.
        picker.setValue(11);
        assertEquals("6", picker.getDisplayedValues()[picker.getValue()]);
        credits.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Results fill in asynchronously; waiting on the best-value label keeps the reads that
        // follow from seeing empty text.
        waitUntil(() -> !text(main, R.id.bestValueTV).isEmpty());

        // Now (30 * 12 + 24 * 6 + 18 * 9) / 27 = 24.67; with a 27 on 6 credits: 828 / 33 = 25.09.
        assertEquals("24.67", text(main, R.id.mediaAttualeTV));
        ListView rows = main.findViewById(R.id.previsionsListView);
        assertEquals(14, rows.getAdapter().getCount());
        // Row 4 forecasts a 27; 0.42 is 25.09 minus 24.67.
        View row = rows.getAdapter().getView(4, null, rows);
        assertEquals("27", text(row, R.id.newResultTV));
        assertEquals("25.09", text(row, R.id.newAverageTV));
        assertEquals("+ 0.42", text(row, R.id.differenceTV));
        // Best is a 30 on 6 credits, (666 + 180) / 33 = 25.64; worst is an 18, (666 + 108) / 33 =
        // 23.45.
        assertEquals("25.64", text(main, R.id.bestValueTV));
        assertEquals("23.45", text(main, R.id.worstValueTV));
    }
}
