/*
 * Robolectric tests of the exam list. addExam fills the new exam form through pickers and typing,
 * saves it and returns the result to MainActivity. The tests check the listed order, the credit
 * total and the weighted average, and that leaving the screen right after a deletion does not
 * crash.
 */
package dorsabex.my.greco.com.mylibretto.main_views.dorsabex;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.home.HomeFragment;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;

import static dorsabex.my.greco.com.mylibretto.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DorsabexFragmentTest {

    /**
     * Grade and credits are chosen in number pickers and the day in a date picker with a fixed
     * month and year; the day sets the list order.
     */
    static void addExam(MainActivity main, String name, String grade, String credits, int day) {
        main.findViewById(R.id.appBarFAB).performClick();
        NewExamActivity form = startNext(main, NewExamActivity.class);
        pickNumber(form, (MyCustomEditText) form.findViewById(R.id.votoLayout), grade);
        pickNumber(form, (MyCustomEditText) form.findViewById(R.id.cfuLayout), credits);
        pickDate(form, (MyCustomEditText) form.findViewById(R.id.dataLayout), day, 5, 2024);
        // Save stays disabled until the name is typed, the last field filled.
        assertFalse(form.findViewById(R.id.saveButton).isEnabled());
        typeInto((MyCustomEditText) form.findViewById(R.id.nomeLayout), name);
        assertTrue(form.findViewById(R.id.saveButton).isEnabled());
        form.findViewById(R.id.saveButton).performClick();
        // Delivers the form's result to the main screen so the list and toolbar update.
        returnResult(main, form);
    }

    @Test
    public void threeAddedExamsShowWithTheirCreditsAndWeightedAverage() {
        MainActivity main = openMain();
        tapDrawerItem(main, R.id.dorsabex);
        // A layout pass gives the list and toolbar views sizes before rows are read.
        layOut(main);
        addExam(main, "Analisi", "30", "12", 3);
        addExam(main, "Fisica", "24", "6", 10);
        addExam(main, "Chimica", "18", "9", 1);

        RecyclerView list = main.findViewById(R.id.exams_recyclerView);
        List<String> rows = new ArrayList<>();
        // Days 1, 3 and 10 put Chimica, Analisi and Fisica in that order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.nomeEsameTV) + " " + text(list.getChildAt(i), R.id.votoCellTV));
        }
        // Oldest first, the default order.
        assertEquals(Arrays.asList("Chimica 18", "Analisi 30", "Fisica 24"), rows);
        // 12 + 6 + 9 = 27 credits.
        assertEquals("27/150", text(main, R.id.creditiToolbarTV));
        // (30 * 12 + 24 * 6 + 18 * 9) / 27 = 666 / 27
        assertEquals("24.67", text(main, R.id.mediaToolbarTV));
    }

    @Test
    public void leavingRightAfterDeletingAnExamDoesNotCrash() {
        MainActivity main = openMain();
        tapDrawerItem(main, R.id.dorsabex);
        layOut(main);
        addExam(main, "Analisi", "30", "12", 3);

        RecyclerView list = main.findViewById(R.id.exams_recyclerView);
        // A long press opens the cell menu; delete then asks for confirmation.
        list.getChildAt(0).findViewById(R.id.mainCellLayout).performLongClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteLL).performClick();
        idle(0);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The drawer replaces the screen after 350 ms, before the 700 ms reload.
        assertTrue(tapDrawerItem(main, R.id.home) instanceof HomeFragment);
        // The exam is gone even though the screen was left before the reload.
        assertEquals(0, Exam.count(Exam.class));
    }
}
