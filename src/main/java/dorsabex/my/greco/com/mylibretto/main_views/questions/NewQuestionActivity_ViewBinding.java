/*
 * Looks up NewQuestionActivity's four input fields by id and routes save-button clicks to
 * onSaveClick. The single-argument constructor uses the window's decor view as root, so the
 * content must be added before binding. unbind clears the fields and detaches the listener, and
 * may run only once.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class NewQuestionActivity_ViewBinding implements Unbinder {
  private NewQuestionActivity target;

  /**
   * No field holds the save button, so it is kept here for unbind.
   */
  private View view2131297325;

  @UiThread
  public NewQuestionActivity_ViewBinding(NewQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewQuestionActivity_ViewBinding(final NewQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.examNameTv = Utils.findRequiredViewAsType(source, R.id.exam_name_tv, "field 'examNameTv'", AutoCompleteTextView.class);
    target.professorNameTv = Utils.findRequiredViewAsType(source, R.id.professor_name_tv, "field 'professorNameTv'", AutoCompleteTextView.class);
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'questionTv'", EditText.class);
    target.noteTv = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'noteTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSaveClick'");
    view2131297325 = view;
    // Debouncing matters because each save pushes a new key, so a double tap could add the same
    // question twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewQuestionActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.examNameTv = null;
    target.professorNameTv = null;
    target.questionTv = null;
    target.noteTv = null;

    view2131297325.setOnClickListener(null);
    view2131297325 = null;
  }
}
