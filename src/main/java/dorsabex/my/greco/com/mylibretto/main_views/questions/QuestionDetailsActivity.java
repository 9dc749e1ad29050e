/*
 * Shows one question received through the intent and lets the user upvote it once or report it,
 * writing both to Firebase under the same exam and professor path the list screen reads. onCreate
 * must attach the layout, bind the views and then bind the extras before initUI, because initUI
 * reads all of them. The hasBeenUpvoted flag links three methods: the upvote click sets it, a
 * failed transaction clears it, and back navigation reads it to decide whether to hand the
 * question's key back to the caller.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.ArrayList;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.questions.Question;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import pocketknife.BindExtra;
import pocketknife.PocketKnife;

public class QuestionDetailsActivity extends NavigationActivity {

    /**
     * The caller puts its extras under these two keys, and the intent adapter reads the same
     * literal strings.
     */
    public static final String KEY_QUESTION_OBJ = "QUESTION_OBJ";
    public static final String KEY_EXAM_NAME = "KEY_EXAM_NAME";
    private static final String TAG = "QuestionDetailsActivity";
    @BindView(R.id.exam_name_tv)
    TextView examNameTv;
    @BindView(R.id.professor_name_tv)
    TextView professorNameTv;
    @BindView(R.id.question_tv)
    TextView questionTv;
    @BindView(R.id.question_card)
    CardView questionCard;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.description_card)
    CardView descriptionCard;
    @BindView(R.id.upvote_tv)
    TextView upvoteTv;
    @BindView(R.id.upvote_action_tv)
    TextView upvoteActionTv;

    @BindExtra(value = KEY_QUESTION_OBJ)
    Question questionObj;

    @BindExtra(value = KEY_EXAM_NAME)
    String examName;

    /**
     * Set as soon as the upvote is tapped, and cleared again if the transaction fails. onBackPressed
     * reads it to decide whether to return the key.
     */
    boolean hasBeenUpvoted = false;

    /**
     * Whether the upvote action is offered comes from the locally stored list of upvoted keys, so
     * it stays hidden across visits after a committed upvote. A null stored list counts as empty.
     */
    void initUI() {
        examNameTv.setText(examName);
        professorNameTv.setText(questionObj.getProfessor());
        questionTv.setText(questionObj.getQuestion());

        // Only a null note hides the card; an empty string still shows it, with no text.
        if (questionObj.getNote() != null) {
            descriptionCard.setVisibility(View.VISIBLE);
            infoTv.setText(questionObj.getNote());
        } else
            descriptionCard.setVisibility(View.GONE);

        ArrayList<String> upvotedQuestions = Settings.getUpvotedQuestions(this);
        if (upvotedQuestions == null)
            upvotedQuestions = new ArrayList<>();

        if (upvotedQuestions.contains(questionObj.getFirebaseKey()))
            upvoteActionTv.setVisibility(View.GONE);

        // For example, an upvote count of 4 is shown as "4 ★".
        upvoteTv.setText(questionObj.getUpvoted().toString() + " ★");
    }

    /**
     * Updates the screen optimistically: after starting the transaction it hides the action and
     * shows the count plus one. onComplete later keeps that state or restores it.
     */
    @OnClick(R.id.upvote_action_tv)
    public void onUpvoteClick() {
        hasBeenUpvoted = true;

        FirebaseDatabase.getInstance().getReference(getString(R.string.questions_ref))

                .child(UniversityManager.getInstance().getMainUniversity().getIdentifier())
                .child(getString(R.string.questions_ref))
                .child(examName)
                .child(questionObj.getProfessor())
                .child(questionObj.getFirebaseKey())
                .runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        // A Firebase transaction handler can be called with no cached value.
                        // Returning the data unchanged lets Firebase rerun the handler once it has
                        // the server's value.
                        Question q = mutableData.getValue(Question.class);
                        if (q == null) {
                            return Transaction.success(mutableData);
                        }

                        // The increment uses the value read inside the transaction, not the local
                        // questionObj. If another client has written meanwhile, Firebase reruns
                        // the handler on the new value and that upvote is not lost.
                        q.setUpvoted(q.getUpvoted() + 1);

                        // Set value and report transaction success
                        mutableData.setValue(q);
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError databaseError, boolean committed,
                                           DataSnapshot dataSnapshot) {
                        // Transaction completed
                        Log.d(TAG, "postTransaction:onComplete:" + databaseError);

                        // Only a committed upvote is stored locally. A failed one puts the action
                        // and the count back, so the upvote can be tried again.
                        if (databaseError == null && committed) {
                            // Recording the key makes initUI hide the upvote action the next time
                            // this question is opened.
                            Settings.addUpvotedQuestion(questionObj.getFirebaseKey(), QuestionDetailsActivity.this);
                        } else {
                            hasBeenUpvoted = false;
                            upvoteActionTv.setVisibility(View.VISIBLE);
                            // questionObj was never incremented locally, so a displayed "5 ★" goes
                            // back to "4 ★".
                            upvoteTv.setText(questionObj.getUpvoted().toString() + " ★");
                        }
                    }
                });
        upvoteActionTv.setVisibility(View.GONE);

        // For example, a stored count of 4 shows "5 ★" at once, while questionObj still holds 4.
        upvoteTv.setText(String.format("%d ★", questionObj.getUpvoted() + 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be attached before ButterKnife.bind, or the required views are not
        // found.
        addMainContent(R.layout.activity_question_details);
        ButterKnife.bind(this);
        PocketKnife.bindExtras(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbarWithTitle(toolbar, getString(R.string.question));
        showBackArrow();

        initUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow goes through onBackPressed, so both exits return the same result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * The result is always RESULT_OK; the extra is what tells the caller an upvote happened.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        // Without an upvote the intent has no extras, and the caller skips its update.
        if (hasBeenUpvoted)
            intent.putExtra(QuestionsActivity.KEY_QUESTION_UPDATED, questionObj.getFirebaseKey());

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The thanks dialog is shown right away and does not wait for the write below. Reporting the
     * same question again writes the same true value under the "reported" branch.
     */
    @OnClick(R.id.report_tv)
    public void onReportClick() {
        Log.d(TAG, "onReportClick: ");

        new MaterialDialog.Builder(this)
                .title(getString(R.string.general_success))
                .content(R.string.thanks_reporting)
                .positiveText(R.string.ok)

                .show();

        FirebaseDatabase.getInstance().getReference(getString(R.string.questions_ref))

                .child("reported")
                .child(UniversityManager.getInstance().getMainUniversity().getIdentifier())
                .child(examName)
                .child(questionObj.getProfessor())
                .child(questionObj.getFirebaseKey())
                .setValue(true);
    }

}
