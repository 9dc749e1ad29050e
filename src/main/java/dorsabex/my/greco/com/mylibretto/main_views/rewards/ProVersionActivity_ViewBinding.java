/*
 * Binds a ProVersionActivity's toolbar, two buttons, a text view and a progress bar to its fields,
 * and connects the two buttons to onProClicked and onRestoreClicked, each receiving the clicked
 * view. Each lookup is required, so a view absent from the layout or of a different type fails at
 * bind time. unbind clears the fields and both listeners and throws if run twice.
 */
package dorsabex.my.greco.com.mylibretto.main_views.rewards;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class ProVersionActivity_ViewBinding implements Unbinder {
  private ProVersionActivity target;

  /**
   * Holds the pro button view so unbind can remove its listener; restoreButtonView below does the
   * same for the restore button.
   */
  private View proButtonView;

  private View restoreButtonView;

  @UiThread
  public ProVersionActivity_ViewBinding(ProVersionActivity target) {
    // Binding from the decor view searches the activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProVersionActivity_ViewBinding(final ProVersionActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is fetched once as a plain View and then cast, because the same object serves both
    // the proButton field and the click listener.
    view = Utils.findRequiredView(source, R.id.proButton, "field 'proButton' and method 'onProClicked'");
    target.proButton = Utils.castView(view, R.id.proButton, "field 'proButton'", Button.class);
    proButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProClicked(v);
      }
    });
    // The layout id restoreBtn fills a field named restoreProButton; error messages quote the
    // field name, not the id.
    view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreProButton' and method 'onRestoreClicked'");
    target.restoreProButton = Utils.castView(view, R.id.restoreBtn, "field 'restoreProButton'", Button.class);
    restoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestoreClicked(v);
      }
    });
    target.orTV = Utils.findRequiredViewAsType(source, R.id.orTV, "field 'orTV'", TextView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loadingSpinner, "field 'loadingSpinner'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProVersionActivity target = this.target;
    // Null target means unbind already ran; a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.proButton = null;
    target.restoreProButton = null;
    target.orTV = null;
    target.loadingSpinner = null;

    // Listeners are detached through the separately kept views, since the activity's button fields
    // are already null.
    proButtonView.setOnClickListener(null);
    proButtonView = null;
    restoreButtonView.setOnClickListener(null);
    restoreButtonView = null;
  }
}
