/*
 * Attaches a debouncing click listener to the main view of the given source, which calls this
 * adapter's empty onClick. unbind detaches the listener and drops both references, and throws
 * IllegalStateException if called a second time.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class UniversityAdapter_ViewBinding implements Unbinder {
  private UniversityAdapter target;

  private View mainView;

  @UiThread
  public UniversityAdapter_ViewBinding(final UniversityAdapter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main, "method 'onClick'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Checking the field directly makes a repeated unbind throw before it touches mainView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    mainView.setOnClickListener(null);
    mainView = null;
  }
}
