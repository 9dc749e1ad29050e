/*
 * Copies the two required extras from the launching intent into a QuestionDetailsActivity. It
 * throws IllegalStateException when the intent is null or either key is missing.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.content.Intent;

import dorsabex.my.greco.com.mylibretto.models.questions.Question;

import pocketknife.internal.IntentBinding;

public class QuestionDetailsActivity$$IntentAdapter<T extends QuestionDetailsActivity> implements IntentBinding<T> {

    @Override
    public void bindExtras(T target, Intent intent) {
        if (intent == null) {
            throw new IllegalStateException("intent is null");
        }
        if (!intent.hasExtra("QUESTION_OBJ")) {
            throw new IllegalStateException("Required Extra with key 'QUESTION_OBJ' was not found for 'questionObj'.If this is not required add '@NotRequired' annotation.");
        }
        // The question is read as a Parcelable and cast to Question. It is assigned before the
        // exam name is checked, so a missing exam name throws with questionObj already set.
        target.questionObj = (Question) intent.getParcelableExtra("QUESTION_OBJ");
            if (!intent.hasExtra("KEY_EXAM_NAME")) {
                throw new IllegalStateException("Required Extra with key 'KEY_EXAM_NAME' was not found for 'examName'.If this is not required add '@NotRequired' annotation.");
            }
            target.examName = intent.getStringExtra("KEY_EXAM_NAME");

    }
}
