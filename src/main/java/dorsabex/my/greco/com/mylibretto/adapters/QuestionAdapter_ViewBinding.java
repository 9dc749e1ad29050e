/*
 * Binds QuestionAdapter itself to a view. The constructor finds the view with id main in source
 * and gives it a click listener that calls the adapter's onClick. unbind drops the adapter
 * reference and removes that listener.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class QuestionAdapter_ViewBinding implements Unbinder {
  private QuestionAdapter target;

  private View mainView;

  @UiThread
  public QuestionAdapter_ViewBinding(final QuestionAdapter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main, "method 'onClick'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    mainView.setOnClickListener(null);
    mainView = null;
  }
}
