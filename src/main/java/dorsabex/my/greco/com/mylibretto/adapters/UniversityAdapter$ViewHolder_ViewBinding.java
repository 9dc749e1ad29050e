/*
 * Wires a UniversityAdapter.ViewHolder to its row. It assigns the logo and name views to the
 * holder's fields and sends clicks on the row's main view to onMainClick through a debouncing
 * listener. unbind clears the fields and the listener, and may run only once.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class UniversityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UniversityAdapter.ViewHolder target;

  private View mainView;

  @UiThread
  public UniversityAdapter$ViewHolder_ViewBinding(final UniversityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.uniLogoIV = Utils.findRequiredViewAsType(source, R.id.uniLogoIV, "field 'uniLogoIV'", ImageView.class);
    target.uniNameTV = Utils.findRequiredViewAsType(source, R.id.uniNameTV, "field 'uniNameTV'", TextView.class);
    View view;
    // The main view has no field on the holder, so it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.main, "method 'onMainClick'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UniversityAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uniLogoIV = null;
    target.uniNameTV = null;

    mainView.setOnClickListener(null);
    mainView = null;
  }
}
