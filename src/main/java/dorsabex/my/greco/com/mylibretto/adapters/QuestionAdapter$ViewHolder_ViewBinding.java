/*
 * Wires a QuestionAdapter.ViewHolder to its row view. The constructor looks up the four annotated
 * child views, assigns them to the holder's fields and attaches a click listener on the main view
 * that calls the holder's onMainClick. unbind reverses this by nulling the holder's view fields
 * and detaching the listener. It may run only once, since a second call finds target null and
 * throws IllegalStateException.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class QuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuestionAdapter.ViewHolder target;

  private View mainView;

  @UiThread
  public QuestionAdapter$ViewHolder_ViewBinding(final QuestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, and the quoted text
    // names the field in that error.
    target.professorTv = Utils.findRequiredViewAsType(source, R.id.professor_tv, "field 'professorTv'", TextView.class);
    target.upvoteTv = Utils.findRequiredViewAsType(source, R.id.upvote_tv, "field 'upvoteTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.separator = Utils.findRequiredViewAsType(source, R.id.separator, "field 'separator'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.main, "method 'onMainClick'");
    mainView = view;
    // The debouncing listener drops a click that arrives while another is still being handled, so
    // a quick double tap reaches onMainClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.professorTv = null;
    target.upvoteTv = null;
    target.nameTv = null;
    target.separator = null;

    mainView.setOnClickListener(null);
    mainView = null;
  }
}
