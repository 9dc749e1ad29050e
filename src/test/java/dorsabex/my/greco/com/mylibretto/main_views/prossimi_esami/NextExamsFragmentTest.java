package dorsabex.my.greco.com.mylibretto.main_views.prossimi_esami;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.dorsabex.DorsabexFragment;
import dorsabex.my.greco.com.mylibretto.main_views.dorsabex.NewExamActivity;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;

import static dorsabex.my.greco.com.mylibretto.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NextExamsFragmentTest {

    static void planExam(MainActivity main, String name, String credits, boolean dated) {
        main.findViewById(R.id.fab).performClick();
        NewNextExamActivity form = startNext(main, NewNextExamActivity.class);
        typeInto((MyCustomEditText) form.findViewById(R.id.nomeLayout), name);
        pickNumber(form, (MyCustomEditText) form.findViewById(R.id.cfuLayout), credits);
        if (dated) {
            pickDate(form, (MyCustomEditText) form.findViewById(R.id.dataLayout), 20, 5, DateTime.now().getYear() + 1);
        }
        form.findViewById(R.id.saveButton).performClick();
        returnResult(main, form);
    }

    static String row(RecyclerView list, int i) {
        return text(list.getChildAt(i), R.id.nomeMateriaTV);
    }

    @Test
    public void aPlannedExamPassedWithAGradeMovesToTheTranscript() {
        MainActivity main = openMain();
        tapDrawerItem(main, R.id.prossimi_esami);
        layOut(main);
        planExam(main, "Geometria", "9", false);
        planExam(main, "Fisica 2", "6", true);

        RecyclerView list = main.findViewById(R.id.next_exams_recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("Fisica 2", row(list, 0));
        assertEquals("Geometria", row(list, 1));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.calendarIV).getVisibility());

        list.getChildAt(0).findViewById(R.id.mainLL).performLongClick();
        idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dorsabexLL).performClick();
        idle(1000);
        NewExamActivity form = startNext(main, NewExamActivity.class);
        pickNumber(form, (MyCustomEditText) form.findViewById(R.id.votoLayout), "28");
        pickDate(form, (MyCustomEditText) form.findViewById(R.id.dataLayout), 3, 5, 2024);
        form.findViewById(R.id.saveButton).performClick();
        returnResult(main, form);

        assertEquals(1, list.getChildCount());
        assertEquals("Geometria", row(list, 0));
        press(latestDialog(), DialogAction.NEUTRAL);
        layOut(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof DorsabexFragment);
        assertEquals("6/150", text(main, R.id.creditiToolbarTV));
        assertEquals("28", text(main, R.id.mediaToolbarTV));
    }
}
