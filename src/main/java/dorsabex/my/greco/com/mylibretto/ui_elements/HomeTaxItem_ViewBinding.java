/*
 * Binds the seven annotated views of a HomeTaxItem, including the two AutoResizeTextView fields,
 * and nulls them again on unbind. The one-argument constructor uses the item itself as the source
 * of the views. A binding can be unbound only once; the second call finds target null and throws.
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

public class HomeTaxItem_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, which uses it to detect a repeated call.
   */
  private HomeTaxItem target;

  @UiThread
  public HomeTaxItem_ViewBinding(HomeTaxItem target) {
    this(target, target);
  }

  @UiThread
  public HomeTaxItem_ViewBinding(HomeTaxItem target, View source) {
    this.target = target;

    // Lookups run in field order; the first missing or wrongly typed id stops binding with an
    // error that names that field, leaving the later fields unset.
    target.dayTV = Utils.findRequiredViewAsType(source, R.id.dayTV, "field 'dayTV'", TextView.class);
    target.monthYearTV = Utils.findRequiredViewAsType(source, R.id.monthYearTV, "field 'monthYearTV'", TextView.class);
    target.leftTV = Utils.findRequiredViewAsType(source, R.id.leftTV, "field 'leftTV'", TextView.class);
    target.daysTV = Utils.findRequiredViewAsType(source, R.id.daysTV, "field 'daysTV'", TextView.class);
    target.countDownLL = Utils.findRequiredViewAsType(source, R.id.countDownLL, "field 'countDownLL'", LinearLayout.class);
    target.taxNameTV = Utils.findRequiredViewAsType(source, R.id.taxNameTV, "field 'taxNameTV'", AutoResizeTextView.class);
    target.taxValueTV = Utils.findRequiredViewAsType(source, R.id.taxValueTV, "field 'taxValueTV'", AutoResizeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields still be cleared after this.target has been nulled.
    HomeTaxItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTV = null;
    target.monthYearTV = null;
    target.leftTV = null;
    target.daysTV = null;
    target.countDownLL = null;
    target.taxNameTV = null;
    target.taxValueTV = null;
  }
}
