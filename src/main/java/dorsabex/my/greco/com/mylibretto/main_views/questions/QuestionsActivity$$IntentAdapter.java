/*
 * Copies the three required extras from the launching intent into a QuestionsActivity: two string
 * lists and the selected exam name. It throws IllegalStateException when the intent is null or any
 * key is missing.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.content.Intent;

import pocketknife.internal.IntentBinding;

public class QuestionsActivity$$IntentAdapter<T extends QuestionsActivity> implements IntentBinding<T> {

    @Override
    public void bindExtras(T target, Intent intent) {
        if (intent == null) {
            throw new IllegalStateException("intent is null");
        }
        if (!intent.hasExtra("EXISTING_EXAMS")) {
            throw new IllegalStateException("Required Extra with key 'EXISTING_EXAMS' was not found for 'existingExams'.If this is not required add '@NotRequired' annotation.");
        }
        // Each check runs just before its read. A missing later key therefore throws after the
        // earlier fields have already been assigned.
        target.existingExams = intent.getStringArrayListExtra("EXISTING_EXAMS");
            if (!intent.hasExtra("KEY_EXISTING_PROFESSORS")) {
                throw new IllegalStateException("Required Extra with key 'KEY_EXISTING_PROFESSORS' was not found for 'existingProfessors'.If this is not required add '@NotRequired' annotation.");
            }
            target.existingProfessors = intent.getStringArrayListExtra("KEY_EXISTING_PROFESSORS");
            if (!intent.hasExtra("SELECTED_EXAM")) {
                throw new IllegalStateException("Required Extra with key 'SELECTED_EXAM' was not found for 'selectedExam'.If this is not required add '@NotRequired' annotation.");
            }
            // "SELECTED_EXAM" matches QuestionsActivity.KEY_SELECTED_EXAM.
            target.selectedExam = intent.getStringExtra("SELECTED_EXAM");

    }
}
