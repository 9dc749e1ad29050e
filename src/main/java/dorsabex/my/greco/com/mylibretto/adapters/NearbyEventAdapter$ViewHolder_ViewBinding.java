/*
 * Binds the view fields of a NearbyEventAdapter.ViewHolder from its row view, and undoes that
 * binding. The constructor looks up each field by id, failing if a view is missing or of the wrong
 * type, and wires main_ll so a click calls the holder's onMainClick. unbind clears those fields
 * and removes the click listener, and may run only once per binding.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;

import dorsabex.my.greco.com.mylibretto.R;

public class NearbyEventAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NearbyEventAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view7f0902c5;

  @UiThread
  public NearbyEventAdapter$ViewHolder_ViewBinding(final NearbyEventAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source; the
    // quoted text names the field in that message.
    target.eventImageIv = Utils.findRequiredViewAsType(source, R.id.event_image_iv, "field 'eventImageIv'", SelectableRoundedImageView.class);
    target.eventNameTv = Utils.findRequiredViewAsType(source, R.id.event_name_tv, "field 'eventNameTv'", TextView.class);
    target.placeNameTv = Utils.findRequiredViewAsType(source, R.id.place_name_tv, "field 'placeNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_ll, "field 'mainLl' and method 'onMainClick'");
    target.mainLl = Utils.castView(view, R.id.main_ll, "field 'mainLl'", LinearLayout.class);
    view7f0902c5 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps call onMainClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMainClick();
      }
    });
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.monthYearTv = Utils.findRequiredViewAsType(source, R.id.month_year_tv, "field 'monthYearTv'", TextView.class);
    target.mainInfoLL = Utils.findRequiredViewAsType(source, R.id.mainInfoLL, "field 'mainInfoLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyEventAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventImageIv = null;
    target.eventNameTv = null;
    target.placeNameTv = null;
    target.mainLl = null;
    target.dayTv = null;
    target.monthYearTv = null;
    target.mainInfoLL = null;

    // Removing the listener drops its captured reference to the holder.
    view7f0902c5.setOnClickListener(null);
    view7f0902c5 = null;
  }
}
