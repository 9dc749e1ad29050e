/*
 * Fills the three view fields of a GPAValueItem from its inflated layout and clears them again on
 * unbind. Construction fails if any required id is missing or has the wrong type. No listeners are
 * set here, since GPAValueItem installs its own click handling in setGrade.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class GPAValueItem_ViewBinding implements Unbinder {
  private GPAValueItem target;

  @UiThread
  public GPAValueItem_ViewBinding(GPAValueItem target) {
    this(target, target);
  }

  @UiThread
  public GPAValueItem_ViewBinding(GPAValueItem target, View source) {
    this.target = target;

    target.itemLabelTV = Utils.findRequiredViewAsType(source, R.id.itemLabelTV, "field 'itemLabelTV'", TextView.class);
    target.itemValueTV = Utils.findRequiredViewAsType(source, R.id.itemValueTV, "field 'itemValueTV'", TextView.class);
    target.mainLL = Utils.findRequiredViewAsType(source, R.id.mainLL, "field 'mainLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GPAValueItem target = this.target;
    // Throws on a second call, because the target reference is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLabelTV = null;
    target.itemValueTV = null;
    target.mainLL = null;
  }
}
