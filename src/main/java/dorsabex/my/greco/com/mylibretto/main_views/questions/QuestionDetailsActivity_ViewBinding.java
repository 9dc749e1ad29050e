/*
 * Attaches the QuestionDetailsActivity views by ID and wires the upvote and report clicks to the
 * activity's handlers. unbind undoes all of this and may run only once. The two View fields hold
 * the click targets so their listeners can be removed on unbind.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class QuestionDetailsActivity_ViewBinding implements Unbinder {
  private QuestionDetailsActivity target;

  private View view7f090547;

  private View view7f09040b;

  @UiThread
  public QuestionDetailsActivity_ViewBinding(QuestionDetailsActivity target) {
    // With no view given, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailsActivity_ViewBinding(final QuestionDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing or the view has another type; the
    // quoted text names the field in that error.
    target.examNameTv = Utils.findRequiredViewAsType(source, R.id.exam_name_tv, "field 'examNameTv'", TextView.class);
    target.professorNameTv = Utils.findRequiredViewAsType(source, R.id.professor_name_tv, "field 'professorNameTv'", TextView.class);
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'questionTv'", TextView.class);
    target.questionCard = Utils.findRequiredViewAsType(source, R.id.question_card, "field 'questionCard'", CardView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    target.descriptionCard = Utils.findRequiredViewAsType(source, R.id.description_card, "field 'descriptionCard'", CardView.class);
    target.upvoteTv = Utils.findRequiredViewAsType(source, R.id.upvote_tv, "field 'upvoteTv'", TextView.class);
    // The upvote action is both a field and a click target, so it is looked up once, cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.upvote_action_tv, "field 'upvoteActionTv' and method 'onUpvoteClick'");
    target.upvoteActionTv = Utils.castView(view, R.id.upvote_action_tv, "field 'upvoteActionTv'", TextView.class);
    view7f090547 = view;
    // Butter Knife's debouncing listener drops repeat taps that arrive before the next frame,
    // which limits double taps on the upvote.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpvoteClick();
      }
    });
    // The report view gets a click handler but no field.
    view = Utils.findRequiredView(source, R.id.report_tv, "method 'onReportClick'");
    view7f09040b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDetailsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.examNameTv = null;
    target.professorNameTv = null;
    target.questionTv = null;
    target.questionCard = null;
    target.infoTv = null;
    target.descriptionCard = null;
    target.upvoteTv = null;
    target.upvoteActionTv = null;

    // Removing the listeners drops their references to the activity.
    view7f090547.setOnClickListener(null);
    view7f090547 = null;
    view7f09040b.setOnClickListener(null);
    view7f09040b = null;
  }
}
