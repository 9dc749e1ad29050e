/*
 * Robolectric tests of the past-exam questions feature: browsing, adding, upvoting once,
 * reporting, key sanitising, professor suggestions and leaving the screen early. Each test seeds
 * the Firebase Realtime Database with saveQuestion and opens MainActivity with the same user
 * arguments. It moves between activities by taking each started intent and building it with open.
 * It then checks both the screens and the stored values, which it reads back through
 * UserSteps.read. Results from child screens are delivered by hand with receiveResult or
 * returnResult.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;

import static dorsabex.my.greco.com.mylibretto.UserSteps.read;
import static dorsabex.my.greco.com.mylibretto.UserSteps.rowText;
import static dorsabex.my.greco.com.mylibretto.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PastExamQuestionsTest {

    @Test
    public void aStudentBrowsesAddsUpvotesOnceAndReportsAQuestion() throws Exception {
        // Two questions for Analisi 1 with Rossi: k1 with 3 upvotes and k2 with 7.
        saveQuestion("k1", "Definizione di limite", 3);
        saveQuestion("k2", "Teorema di Rolle", 7);
        // The "2" passed here is the same segment that follows questions/ in every seeded and read
        // path.
        MainActivity main = UserSteps.openMain("2", "Università di Bologna", "BO", 1);

        Fragment exams = UserSteps.tapDrawerItem(main, R.id.questions);
        assertTrue(exams instanceof ExamsQuestionFragment);
        RecyclerView examList = exams.getView().findViewById(R.id.recycler_view);
        assertEquals("Analisi 1", rowText(examList, 0, R.id.name_tv));
        examList.findViewHolderForAdapterPosition(0).itemView.performClick();
        QuestionsActivity questions = (QuestionsActivity) open(Shadows.shadowOf(main).getNextStartedActivity()).get();
        RecyclerView list = questions.findViewById(R.id.recycler_view);
        // Teorema di Rolle, with 7 upvotes, is listed above the question with 3.
        assertEquals(Arrays.asList("Teorema di Rolle", "Definizione di limite"), rows(list));

        UserSteps.idle(2000);
        questions.findViewById(R.id.fab).performClick();
        Intent addIntent = Shadows.shadowOf(questions).getNextStartedActivity();
        NewQuestionActivity add = (NewQuestionActivity) open(addIntent).get();
        type(add, R.id.exam_name_tv, "Analisi 1");
        type(add, R.id.professor_name_tv, "Rossi");
        // A question made only of spaces is refused like an empty one: the empty-fields dialog
        // shows and the form stays open.
        type(add, R.id.question_tv, "   ");
        add.findViewById(R.id.save_btn).performClick();
        UserSteps.idle(100);
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.empty_fields_error), refused.getContentView().getText().toString());
        assertFalse(add.isFinishing());
        refused.dismiss();
        type(add, R.id.question_tv, "serie geometrica e sua somma");
        add.findViewById(R.id.save_btn).performClick();
        assertTrue(add.isFinishing());
        UserSteps.returnResult(questions, add);
        // The new question is added at the end, with its first letter capitalised.
        assertEquals(Arrays.asList("Teorema di Rolle", "Definizione di limite", "Serie geometrica e sua somma"), rows(list));

        UserSteps.idle(1000);
        // Position 1 is k1, Definizione di limite, with 3 upvotes.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detailIntent = Shadows.shadowOf(questions).getNextStartedActivity();
        QuestionDetailsActivity detail = (QuestionDetailsActivity) open(detailIntent).get();
        assertEquals("3 ★", text(detail, R.id.upvote_tv));
        detail.findViewById(R.id.upvote_action_tv).performClick();
        UserSteps.idle(100);
        assertEquals("4 ★", text(detail, R.id.upvote_tv));
        // The expected value is a Long, so the stored count must come back from the database as a
        // Long, not an Integer.
        assertEquals(4L, read("questions/2/questions/Analisi 1/Rossi/k1/upvoted"));
        detail.findViewById(R.id.report_tv).performClick();
        UserSteps.idle(100);
        // Reporting sets a flag under questions/reported, keyed by the same exam, professor and
        // key, rather than inside the question node.
        assertEquals(Boolean.TRUE, read("questions/reported/2/Analisi 1/Rossi/k1"));
        detail.onBackPressed();
        // The detail screen's own result intent is passed back, so the list can show the new count
        // in row 1.
        Shadows.shadowOf(questions).receiveResult(detailIntent, Activity.RESULT_OK, Shadows.shadowOf(detail).getResultIntent());
        UserSteps.idle(100);
        assertEquals("4 ★", rowText(list, 1, R.id.upvote_tv));

        // Reopening the same question hides the upvote action and leaves the count at 4, so one
        // user cannot upvote it twice.
        QuestionDetailsActivity again = (QuestionDetailsActivity) open(detailIntent).get();
        assertEquals(View.GONE, again.findViewById(R.id.upvote_action_tv).getVisibility());
        assertEquals(4L, read("questions/2/questions/Analisi 1/Rossi/k1/upvoted"));
    }

    @Test
    public void namesWithDotsAreSavedUnderValidKeys() throws Exception {
        NewQuestionActivity add = openNewQuestionFromExamList();
        type(add, R.id.exam_name_tv, "Ing. del software");
        type(add, R.id.professor_name_tv, "Prof. Bianchi");
        type(add, R.id.question_tv, "Cos'è UML?");
        add.findViewById(R.id.save_btn).performClick();
        assertTrue(add.isFinishing());
        // Firebase does not allow dots in keys, so dots become hyphens in both the exam key and
        // the professor key.
        assertEquals(Boolean.TRUE, read("questions/2/exams/Ing- del software"));
        assertEquals(Boolean.TRUE, read("questions/2/professors/Prof- Bianchi"));
        Map<?, ?> saved = (Map<?, ?>) read("questions/2/questions/Ing- del software/Prof- Bianchi");
        assertEquals(1, saved.size());
    }

    @Test
    public void clearingASuggestionFieldKeepsTheFormOpen() throws Exception {
        NewQuestionActivity add = openNewQuestionFromExamList();
        AutoCompleteTextView professor = add.findViewById(R.id.professor_name_tv);
        professor.setText("r");
        // Suggestions are waited for rather than read at once; "r" matches the seeded Rossi.
        UserSteps.waitUntil(() -> professor.getAdapter().getCount() == 1);
        // Emptying the field clears the suggestions without closing the form.
        professor.setText("");
        UserSteps.waitUntil(() -> professor.getAdapter().getCount() == 0);
        assertFalse(add.isFinishing());
        // Upper-case "O" still matches Rossi, and the span marks the lower-case "o" as it is
        // written in the name: the match ignores case, while the highlight follows the stored
        // spelling.
        professor.setText("O");
        UserSteps.waitUntil(() -> professor.getAdapter().getCount() == 1);
        TextView row = professor.getAdapter().getView(0, null, new ListView(add)).findViewById(R.id.suggestion_text);
        Spanned name = (Spanned) row.getText();
        ForegroundColorSpan mark = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals("Rossi", name.toString());
        assertEquals("o", name.subSequence(name.getSpanStart(mark), name.getSpanEnd(mark)).toString());
        type(add, R.id.exam_name_tv, "Analisi 1");
        type(add, R.id.professor_name_tv, "Rossi");
        type(add, R.id.question_tv, "Teorema di Lagrange");
        add.findViewById(R.id.save_btn).performClick();
        assertTrue(add.isFinishing());
        // k1 plus the new question make two entries under Analisi 1/Rossi.
        assertEquals(2, ((Map<?, ?>) read("questions/2/questions/Analisi 1/Rossi")).size());
    }

    @Test
    public void leavingBeforeTheExamsLoadDoesNotCrash() {
        saveQuestion("k1", "Definizione di limite", 3);
        UserSteps.returningUser("2", "Università di Bologna", "BO", 1);
        // Keeping the controller gives a handle for pausing, stopping and destroying MainActivity
        // below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        UserSteps.idle(3000);
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.questions, 0);
        // Runs main-looper tasks one at a time and stops as soon as the questions fragment is in
        // place, so tasks queued after it have not yet run when the activity is destroyed.
        while (!(UserSteps.content(controller.get()) instanceof ExamsQuestionFragment)) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        controller.pause().stop().destroy();
        // Idling after destroy lets the remaining callbacks reach the destroyed screen; the test
        // passes if none of them throws.
        UserSteps.idle(1000);
    }

    /**
     * Writes a question node with its text, its upvote count and a reported count of 0. It also
     * marks the exam and the professor true under the exams and professors nodes, the names the
     * exam list and the professor suggestions show.
     */
    private static void saveQuestion(String key, String question, int upvotes) {
        Map<String, Object> value = new HashMap<>();
        value.put("question", question);
        value.put("upvoted", upvotes);
        value.put("reported", 0);
        FirebaseDatabase.getInstance().getReference("questions/2/questions/Analisi 1/Rossi/" + key).setValue(value);
        FirebaseDatabase.getInstance().getReference("questions/2/exams/Analisi 1").setValue(true);
        FirebaseDatabase.getInstance().getReference("questions/2/professors/Rossi").setValue(true);
    }

    /** Opens the new-question form from the exam list's add button, with one saved question. */
    private static NewQuestionActivity openNewQuestionFromExamList() throws Exception {
        saveQuestion("k1", "Definizione di limite", 3);
        MainActivity main = UserSteps.openMain("2", "Università di Bologna", "BO", 1);
        Fragment exams = UserSteps.tapDrawerItem(main, R.id.questions);
        exams.getView().findViewById(R.id.fab).performClick();
        UserSteps.idle(100);
        NewQuestionActivity add = (NewQuestionActivity) open(Shadows.shadowOf(main).getNextStartedActivity()).get();
        return add;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, so any started intent can be
        // opened, and the 100 ms idle lets its first posted work run.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        UserSteps.idle(100);
        return controller;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Walks the adapter positions rather than the laid-out children, so the count is the
        // adapter's item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(rowText(list, i, R.id.name_tv));
        }
        return rows;
    }
}
