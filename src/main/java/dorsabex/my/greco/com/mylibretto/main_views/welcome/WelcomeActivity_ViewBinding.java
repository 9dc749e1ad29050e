/*
 * Connects WelcomeActivity's view fields, its start-button click handler and one colour to the
 * views in its layout. The constructor looks up each required view by id and casts it into the
 * activity's field, attaches a debouncing listener to the start area that calls onStartClicked,
 * and resolves cancelRedColor from the view's context. unbind clears the fields, detaches the
 * listener and forgets the activity, and a second call throws. The one-argument constructor
 * searches the window's decor view, so setContentView must run before binding.
 */
package dorsabex.my.greco.com.mylibretto.main_views.welcome;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yqritc.scalablevideoview.ScalableVideoView;

import dorsabex.my.greco.com.mylibretto.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Kept so unbind can remove the click listener from the start area.
   */
  private View startLLView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Uses the whole window as search root, so the welcome layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", ScalableVideoView.class);
    target.welcomeTV = Utils.findRequiredViewAsType(source, R.id.welcomeTV, "field 'welcomeTV'", TextView.class);
    // The start area serves as both field and click target, so it is looked up once and reused for
    // the listener.
    view = Utils.findRequiredView(source, R.id.startLL, "field 'startLL' and method 'onStartClicked'");
    target.startLL = Utils.castView(view, R.id.startLL, "field 'startLL'", LinearLayout.class);
    startLLView = view;
    // Repeat taps arriving before the debounce resets are ignored, so one quick double tap does
    // not call onStartClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClicked();
      }
    });
    target.termsPrivacyTV = Utils.findRequiredViewAsType(source, R.id.termsPrivacyTV, "field 'termsPrivacyTV'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", ProgressBar.class);
    target.consentCheckbox = Utils.findRequiredViewAsType(source, R.id.consentCheckbox, "field 'consentCheckbox'", CheckBox.class);
    target.tAndCLayout = Utils.findRequiredViewAsType(source, R.id.tAndCLayout, "field 'tAndCLayout'", LinearLayout.class);

    Context context = source.getContext();
    // Resolved once at bind time into the int field used as the error snackbar background.
    target.cancelRedColor = ContextCompat.getColor(context, R.color.cancel_red_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind fails fast instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.welcomeTV = null;
    target.startLL = null;
    target.termsPrivacyTV = null;
    target.spinner = null;
    target.consentCheckbox = null;
    target.tAndCLayout = null;

    // Detaching the listener stops the view from keeping the activity reachable through the
    // anonymous callback.
    startLLView.setOnClickListener(null);
    startLLView = null;
  }
}
