/*
 * Copies the exam and professor string lists from the launching intent into NewQuestionActivity's
 * fields. A null intent or a missing extra throws IllegalStateException, so every launcher must
 * put both keys, as ExamsQuestionFragment does.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.content.Intent;

import pocketknife.internal.IntentBinding;

@SuppressWarnings({"WeakerAccess", "unused"})
public class NewQuestionActivity$$IntentAdapter<T extends NewQuestionActivity> implements IntentBinding<T> {
  @Override public void bindExtras(T target, Intent intent) {
    if (intent == null) throw new IllegalStateException("intent is null");
    // This key must match KEY_EXISTING_EXAMS.
    if (!intent.hasExtra("EXISTING_EXAMS")) throw new IllegalStateException("Required Extra with key 'EXISTING_EXAMS' was not found for 'existingExams'.If this is not required add '@NotRequired' annotation.");
    target.existingExams = intent.getStringArrayListExtra("EXISTING_EXAMS");
    // This literal equals the value of KEY_EXISTING_PROFESSORS.
    if (!intent.hasExtra("KEY_EXISTING_PROFESSORS")) throw new IllegalStateException("Required Extra with key 'KEY_EXISTING_PROFESSORS' was not found for 'existingProfessors'.If this is not required add '@NotRequired' annotation.");
    target.existingProfessors = intent.getStringArrayListExtra("KEY_EXISTING_PROFESSORS");
  }
}
