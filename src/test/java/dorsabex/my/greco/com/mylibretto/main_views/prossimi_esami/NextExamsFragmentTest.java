/*
 * Robolectric tests that drive the planned-exams list and the transcript through MainActivity,
 * step by step as a user would. Planned exams are added through the NewNextExamActivity form; one
 * is then turned into a graded exam through its long-press dialog and NewExamActivity, and long
 * presses are checked to open only a sheet. planExam and row are shared steps. holdAndRelease
 * sends raw touch events rather than calling performLongClick, so the row's full touch handling
 * runs, including the finger lifting.
 */
package dorsabex.my.greco.com.mylibretto.main_views.prossimi_esami;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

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
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.ui_elements.EditDeleteBottomSheet;
import dorsabex.my.greco.com.mylibretto.ui_elements.NextExamBottomSheet;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;

import static dorsabex.my.greco.com.mylibretto.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NextExamsFragmentTest {

    /**
     * Opens the form from the floating button, types the name and picks the credits on the number
     * picker. When dated, it also picks a date from 20, 5 and next year; saving then hands the
     * form's result back to main.
     */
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

    /**
     * Index i is the i-th laid-out child, not an adapter position, so the list must be laid out
     * first, as layOut does in the tests.
     */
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

        // The dated Fisica 2 is listed above the undated Geometria, even though it was added
        // second.
        RecyclerView list = main.findViewById(R.id.next_exams_recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("Fisica 2", row(list, 0));
        assertEquals("Geometria", row(list, 1));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.calendarIV).getVisibility());

        // The long press on Fisica 2 opens a dialog whose dorsabexLL entry leads to the
        // graded-exam form; each idle lets the dialog, then the activity start, come through.
        list.getChildAt(0).findViewById(R.id.mainLL).performLongClick();
        idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dorsabexLL).performClick();
        idle(1000);
        NewExamActivity form = startNext(main, NewExamActivity.class);
        pickNumber(form, (MyCustomEditText) form.findViewById(R.id.votoLayout), "28");
        pickDate(form, (MyCustomEditText) form.findViewById(R.id.dataLayout), 3, 5, 2024);
        form.findViewById(R.id.saveButton).performClick();
        returnResult(main, form);

        // Recording the grade removes Fisica 2 from the planned list.
        assertEquals(1, list.getChildCount());
        assertEquals("Geometria", row(list, 0));
        // Pressing the neutral button of the dialog that follows switches to the transcript, whose
        // toolbar then shows Fisica 2's 6 credits and its 28 as the average of the single grade.
        press(latestDialog(), DialogAction.NEUTRAL);
        layOut(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof DorsabexFragment);
        assertEquals("6/150", text(main, R.id.creditiToolbarTV));
        assertEquals("28", text(main, R.id.mediaToolbarTV));
    }

    /** A finger goes down on the row, stays past the long-press time and lifts. */
    static void holdAndRelease(View row) {
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding 100 ms past the system long-press timeout lets the long press fire before
        // ACTION_UP arrives, and the UP reuses the DOWN time so both belong to one gesture.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
    }

    @Test
    public void aLongPressOnAnExamOpensOnlyItsSheet() {
        MainActivity main = openMain();
        // The exam is saved straight to storage, so the transcript shows it without going through
        // the form.
        new Exam("Analisi", "30", "12", "1717400000000", "Rossi", "").save();
        tapDrawerItem(main, R.id.dorsabex);
        layOut(main);
        holdAndRelease(((RecyclerView) main.findViewById(R.id.exams_recyclerView)).getChildAt(0).findViewById(R.id.mainCellLayout));
        assertTrue(ShadowDialog.getLatestDialog() instanceof EditDeleteBottomSheet);
        // No started activity means that lifting the finger after the long press was not also
        // taken as a tap.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        tapDrawerItem(main, R.id.prossimi_esami);
        layOut(main);
        planExam(main, "Geometria", "9", false);
        holdAndRelease(((RecyclerView) main.findViewById(R.id.next_exams_recyclerView)).getChildAt(0).findViewById(R.id.mainLL));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NextExamBottomSheet);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
