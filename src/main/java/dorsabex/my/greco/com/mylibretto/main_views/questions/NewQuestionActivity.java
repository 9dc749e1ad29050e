/*
 * Form for adding a question: exam, professor, question text and an optional note, with
 * autocomplete from the exam and professor lists passed by the caller. onCreate binds views and
 * then the extras, and the suggestion adapters are built from those extras, so extras must be
 * bound before initExamsList and initProfessorsList. Saving checks the required fields, rewrites
 * the exam and professor names into key form, writes the question under them, marks both as
 * existing and returns RESULT_OK.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.AndroidBug5497Workaround;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.adapters.SuggestionAdapter;
import dorsabex.my.greco.com.mylibretto.models.questions.Question;
import dorsabex.my.greco.com.mylibretto.utils.KeyboardUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import pocketknife.BindExtra;
import pocketknife.PocketKnife;

public class NewQuestionActivity extends NavigationActivity {
  private static final String TAG = "NewQuestionActivity";

  /**
   * The intent adapter checks these exact string values.
   */
  public static final String KEY_EXISTING_EXAMS = "EXISTING_EXAMS";
  public static final String KEY_EXISTING_PROFESSORS = "KEY_EXISTING_PROFESSORS";

  /**
   * Both extras are required; a launch without them throws while binding.
   */
  @BindExtra(KEY_EXISTING_EXAMS) ArrayList<String> existingExams;
  @BindExtra(KEY_EXISTING_PROFESSORS) ArrayList<String> existingProfessors;

  @BindView(R.id.exam_name_tv) AutoCompleteTextView examNameTv;
  @BindView(R.id.professor_name_tv) AutoCompleteTextView professorNameTv;
  @BindView(R.id.question_tv) EditText questionTv;
  @BindView(R.id.note_tv) EditText noteTv;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    addMainContent(R.layout.activity_new_question);
    AndroidBug5497Workaround.assistActivity(this);

    ButterKnife.bind(this);
    // Must run before the list setup below, which reads existingExams and existingProfessors.
    PocketKnife.bindExtras(this);
    setToolbarWithTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.new_question_title));
    showBackArrow();

    initExamsList();
    initProfessorsList();
  }

  void initExamsList() {
    // Threshold 1 shows suggestions from the first typed character.
    examNameTv.setThreshold(1);
    examNameTv.setAdapter(new SuggestionAdapter(existingExams, this, false));
    examNameTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        KeyboardUtils.hideKeyboard(NewQuestionActivity.this);
      }
    });

    examNameTv.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Acting only on key down hides the keyboard once per press; returning true consumes Enter
        // so the field does not handle it itself.
        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_ENTER)){
          KeyboardUtils.hideKeyboard(NewQuestionActivity.this);
          return true;
        }
        return false;
      }
    });
  }

  void initProfessorsList() {
    professorNameTv.setThreshold(1);
    professorNameTv.setAdapter(new SuggestionAdapter(existingProfessors, this, false));
    professorNameTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        KeyboardUtils.hideKeyboard(NewQuestionActivity.this);
      }
    });

    professorNameTv.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_ENTER)){
          KeyboardUtils.hideKeyboard(NewQuestionActivity.this);

          return true;
        }
        return false;
      }
    });
  }

  /**
   * SAVE CLICK
   */
  @OnClick(R.id.save_btn) public void onSaveClick() {
    // Trimming makes whitespace-only input count as empty.
    String exam = examNameTv.getText().toString().trim();
    String prof = professorNameTv.getText().toString().trim();
    String question = questionTv.getText().toString().trim();
    String note = noteTv.getText().toString().trim();

    // The note is not checked, because it is optional.
    if (exam.isEmpty() || prof.isEmpty() || question.isEmpty()) {
      new MaterialDialog.Builder(this).title(R.string.general_error)
          .content(R.string.empty_fields_error)
          .positiveText(R.string.ok)
          .show();
    } else {
      AnalyticsTracker.getInstance()
          .logEvent(getString(R.string.google_an_new_question),
              UniversityManager.getInstance().getMainUniversity().getName(), null);

      // Since '/' is delimiter in firebase, we will have to replace
      // all those after the first character for now
      exam = Character.toUpperCase(exam.charAt(0)) + exam.substring(1).replace("/", "-");
      prof = Character.toUpperCase(prof.charAt(0)) + prof.substring(1).replace("/", "-");
      // '.', '#', '$', '[' and ']' are not allowed in a key at all, so they become '-' too
      exam = exam.replaceAll("[.#$\\[\\]]", "-");
      prof = prof.replaceAll("[.#$\\[\\]]", "-");
      // The question is a value, not a key, so it is only capitalised.
      question = Character.toUpperCase(question.charAt(0)) + question.substring(1);

      // New question object with the question to add
      Question q = new Question();
      q.setProfessor(prof);
      q.setQuestion(question);

      // Case there is a note
      if (!note.isEmpty()){
        note = Character.toUpperCase(note.charAt(0)) + note.substring(1);
        q.setNote(note);
      }

      // A new question starts with no reports and no upvotes
      q.setReported(0);
      q.setUpvoted(0);

      // Write the new Question
      FirebaseDatabase.getInstance()
          .getReference(getString(R.string.questions_ref))
          .child(UniversityManager.getInstance().getMainUniversity().getIdentifier())
          .child(getString(R.string.questions_ref))
          .child(exam)
          .child(prof)
          .push()
          .setValue(q);

      // Write the new Exam
      FirebaseDatabase.getInstance()
          .getReference(getString(R.string.questions_ref))
          .child(UniversityManager.getInstance().getMainUniversity().getIdentifier())
          .child(getString(R.string.exams_ref))
          .child(exam)
          .setValue(true);

      // Write the new Professor
      FirebaseDatabase.getInstance()
          .getReference(getString(R.string.questions_ref))
          .child(UniversityManager.getInstance().getMainUniversity().getIdentifier())
          .child(getString(R.string.professors_ref))
          .child(prof)
          .setValue(true);

      // RESULT_OK makes the launching fragment reload its exams.
      setResult(Activity.RESULT_OK, getIntent());
      finish();
    }
  }
}
