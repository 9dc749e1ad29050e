/*
 * Binds a HomeCardView's four display fields from its layout and routes taps on the close icon to
 * onCloseClicked through a debouncing listener. The close view is kept so unbind can detach its
 * listener after clearing the fields. unbind may run only once.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class HomeCardView_ViewBinding implements Unbinder {
  private HomeCardView target;

  private View closeView;

  @UiThread
  public HomeCardView_ViewBinding(HomeCardView target) {
    this(target, target);
  }

  @UiThread
  public HomeCardView_ViewBinding(final HomeCardView target, View source) {
    this.target = target;

    View view;
    target.cardImageIv = Utils.findRequiredViewAsType(source, R.id.card_image_iv, "field 'cardImageIv'", ImageView.class);
    target.cardTitleTv = Utils.findRequiredViewAsType(source, R.id.card_title_tv, "field 'cardTitleTv'", TextView.class);
    target.cardDescriptionTv = Utils.findRequiredViewAsType(source, R.id.card_description_tv, "field 'cardDescriptionTv'", TextView.class);
    target.proBadge = Utils.findRequiredViewAsType(source, R.id.pro_badge, "field 'proBadge'", TextView.class);
    // The close icon has no field, but its lookup still fails if the id is missing.
    view = Utils.findRequiredView(source, R.id.close_welcome_IV, "method 'onCloseClicked'");
    closeView = view;
    // Debouncing drops rapid repeat taps, so a quick double tap does not save the dismissal and
    // notify the host twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCardView target = this.target;
    // A second call throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardImageIv = null;
    target.cardTitleTv = null;
    target.cardDescriptionTv = null;
    target.proBadge = null;

    // Detaching the listener drops the anonymous class's reference to the target.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
