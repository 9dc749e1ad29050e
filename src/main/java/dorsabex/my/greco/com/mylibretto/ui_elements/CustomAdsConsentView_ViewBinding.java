/*
 * Connects CustomAdsConsentView to its layout. It assigns the two radio-button fields and routes
 * clicks on the learn-more text and the OK button to the view's handler methods. It keeps the two
 * clicked views so that unbind can detach their listeners and drop every reference; a second
 * unbind then throws.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class CustomAdsConsentView_ViewBinding implements Unbinder {
  private CustomAdsConsentView target;

  private View learnMoreView;

  private View okView;

  @UiThread
  public CustomAdsConsentView_ViewBinding(CustomAdsConsentView target) {
    this(target, target);
  }

  @UiThread
  public CustomAdsConsentView_ViewBinding(final CustomAdsConsentView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source view or the view has another type.
    target.customRadioButton = Utils.findRequiredViewAsType(source, R.id.customRadioButton, "field 'customRadioButton'", RadioButton.class);
    target.generalRadioButton = Utils.findRequiredViewAsType(source, R.id.generalRadioButton, "field 'generalRadioButton'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.learnMoreTV, "method 'onLearnMoreClicked'");
    learnMoreView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so rapid taps cannot run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnMoreClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.okButton, "method 'onOkClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAdsConsentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customRadioButton = null;
    target.generalRadioButton = null;

    // Removing the listeners drops their hold on target, which they captured as a final parameter.
    learnMoreView.setOnClickListener(null);
    learnMoreView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
