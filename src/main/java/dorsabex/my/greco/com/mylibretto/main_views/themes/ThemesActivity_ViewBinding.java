/*
 * Binds a ThemesActivity's toolbar and recyclerView fields to the views with those ids under a
 * root view, by default the window's decor view, and sets them back to null in unbind. The layout
 * must already be set when the binding is built, since findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
package dorsabex.my.greco.com.mylibretto.main_views.themes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class ThemesActivity_ViewBinding implements Unbinder {
  private ThemesActivity target;

  @UiThread
  public ThemesActivity_ViewBinding(ThemesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemesActivity_ViewBinding(ThemesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemesActivity target = this.target;
    // Each binding can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
