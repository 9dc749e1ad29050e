/*
 * Attaches a SimpleStringAdapter.ViewHolder to its row. The constructor fills nameTv and separator
 * from source and routes clicks on the main view to onMainClick. unbind clears both fields and the
 * listener. Only one unbind is allowed, since the second finds target null and throws
 * IllegalStateException.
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

public class SimpleStringAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleStringAdapter.ViewHolder target;

  private View mainView;

  @UiThread
  public SimpleStringAdapter$ViewHolder_ViewBinding(final SimpleStringAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.separator = Utils.findRequiredViewAsType(source, R.id.separator, "field 'separator'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.main, "method 'onMainClick'");
    mainView = view;
    // A click arriving while another is still being handled is dropped, so rapid taps reach
    // onMainClick once.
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
    SimpleStringAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.separator = null;

    mainView.setOnClickListener(null);
    mainView = null;
  }
}
