/*
 * Looks up the six view fields of a HomeExamItem in its layout, checking each one's type, and
 * clears them on unbind. nomeMateriaTV must be an AutoResizeTextView in the layout, or its typed
 * lookup fails. No click listeners are attached, so unbind only nulls the fields, and it may run
 * once.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class HomeExamItem_ViewBinding implements Unbinder {
  private HomeExamItem target;

  @UiThread
  public HomeExamItem_ViewBinding(HomeExamItem target) {
    this(target, target);
  }

  @UiThread
  public HomeExamItem_ViewBinding(HomeExamItem target, View source) {
    this.target = target;

    target.giornoTV = Utils.findRequiredViewAsType(source, R.id.giornoTV, "field 'giornoTV'", TextView.class);
    target.meseAnnoTV = Utils.findRequiredViewAsType(source, R.id.meseAnnoTV, "field 'meseAnnoTV'", TextView.class);
    target.calendarIV = Utils.findRequiredViewAsType(source, R.id.calendarIV, "field 'calendarIV'", ImageView.class);
    target.leftTV = Utils.findRequiredViewAsType(source, R.id.leftTV, "field 'leftTV'", TextView.class);
    target.countDownLL = Utils.findRequiredViewAsType(source, R.id.countDownLL, "field 'countDownLL'", LinearLayout.class);
    target.nomeMateriaTV = Utils.findRequiredViewAsType(source, R.id.nomeMateriaTV, "field 'nomeMateriaTV'", AutoResizeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeExamItem target = this.target;
    // Throws on reuse, since the first unbind cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giornoTV = null;
    target.meseAnnoTV = null;
    target.calendarIV = null;
    target.leftTV = null;
    target.countDownLL = null;
    target.nomeMateriaTV = null;
  }
}
