/*
 * Binds a GPAConversionActivity's toolbar and mainLL fields to the views with those ids under a
 * root view, by default the window's decor view, and sets them back to null in unbind. The layout
 * must already be set when the binding is built, since findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
package dorsabex.my.greco.com.mylibretto.main_views.settings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class GPAConversionActivity_ViewBinding implements Unbinder {
  private GPAConversionActivity target;

  @UiThread
  public GPAConversionActivity_ViewBinding(GPAConversionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GPAConversionActivity_ViewBinding(GPAConversionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainLL = Utils.findRequiredViewAsType(source, R.id.mainLL, "field 'mainLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GPAConversionActivity target = this.target;
    // Each binding can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mainLL = null;
  }
}
