/*
 * Connects a RewardAdapter.ViewHolder to its row. The constructor finds the five annotated child
 * views in source, stores them in the holder's fields and hooks the main view's click to the
 * holder's onMainClick. unbind clears each of those fields and the listener, after which the
 * binding is spent; calling unbind again throws IllegalStateException.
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

public class RewardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RewardAdapter.ViewHolder target;

  private View mainView;

  @UiThread
  public RewardAdapter$ViewHolder_ViewBinding(final RewardAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws at bind time, with
    // the quoted text naming the field.
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.descriptionTV, "field 'descriptionTV'", TextView.class);
    target.pointsTV = Utils.findRequiredViewAsType(source, R.id.pointsTV, "field 'pointsTV'", TextView.class);
    target.imageIV = Utils.findRequiredViewAsType(source, R.id.imageIV, "field 'imageIV'", ImageView.class);
    target.leftDaysTV = Utils.findRequiredViewAsType(source, R.id.leftDaysTV, "field 'leftDaysTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.main, "method 'onMainClick'");
    mainView = view;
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
    // The target is copied to a local before this.target is cleared, so the field nulling below
    // still reaches the holder.
    RewardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.descriptionTV = null;
    target.pointsTV = null;
    target.imageIV = null;
    target.leftDaysTV = null;

    mainView.setOnClickListener(null);
    mainView = null;
  }
}
