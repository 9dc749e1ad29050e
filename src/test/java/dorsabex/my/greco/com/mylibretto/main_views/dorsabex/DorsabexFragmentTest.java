package dorsabex.my.greco.com.mylibretto.main_views.dorsabex;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.ui_elements.EditDeleteBottomSheet;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;

import static dorsabex.my.greco.com.mylibretto.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DorsabexFragmentTest {

    static void addExam(MainActivity main, String name, String grade, String credits, int day) {
        main.findViewById(R.id.appBarFAB).performClick();
        NewExamActivity form = startNext(main, NewExamActivity.class);
        pickNumber(form, (MyCustomEditText) form.findViewById(R.id.votoLayout), grade);
        pickNumber(form, (MyCustomEditText) form.findViewById(R.id.cfuLayout), credits);
        pickDate(form, (MyCustomEditText) form.findViewById(R.id.dataLayout), day, 5, 2024);
        assertFalse(form.findViewById(R.id.saveButton).isEnabled());
        typeInto((MyCustomEditText) form.findViewById(R.id.nomeLayout), name);
        assertTrue(form.findViewById(R.id.saveButton).isEnabled());
        form.findViewById(R.id.saveButton).performClick();
        returnResult(main, form);
    }

    @Test
    public void threeAddedExamsShowWithTheirCreditsAndWeightedAverage() {
        MainActivity main = openMain();
        tapDrawerItem(main, R.id.dorsabex);
        layOut(main);
        addExam(main, "Analisi", "30", "12", 3);
        addExam(main, "Fisica", "24", "6", 10);
        addExam(main, "Chimica", "18", "9", 1);

        RecyclerView list = main.findViewById(R.id.exams_recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.nomeEsameTV) + " " + text(list.getChildAt(i), R.id.votoCellTV));
        }
        // Oldest first, the default order.
        assertEquals(Arrays.asList("Chimica 18", "Analisi 30", "Fisica 24"), rows);
        assertEquals("27/150", text(main, R.id.creditiToolbarTV));
        // (30 * 12 + 24 * 6 + 18 * 9) / 27 = 666 / 27
        assertEquals("24.67", text(main, R.id.mediaToolbarTV));
    }

    @Test
    public void anExamSheetBuiltWithOnlyAContextOpensWithItsOptions() {
        MainActivity main = openMain();
        DorsabexFragment exams = (DorsabexFragment) tapDrawerItem(main, R.id.dorsabex);
        EditDeleteBottomSheet sheet = new EditDeleteBottomSheet(main);
        sheet.setExam(new Exam("Analisi", "30", "12", "1704888000000", "Rossi", ""), exams);
        sheet.show();

        assertEquals(main.getString(R.string.edit), text(sheet.findViewById(R.id.editLL), R.id.bs_list_title));
        assertEquals(main.getString(R.string.remove), text(sheet.findViewById(R.id.deleteLL), R.id.bs_list_title));
    }
}
