/*
 * Binds the three views of MainNewsFragment from its root view and clears them again. The
 * constructor finds each id in source and assigns the typed view to the fragment's field, and it
 * fails when a view is missing or of another type. unbind nulls those fields and the target, so a
 * second call throws IllegalStateException.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.karim.MaterialTabs;

import dorsabex.my.greco.com.mylibretto.R;

public class MainNewsFragment_ViewBinding implements Unbinder {
  private MainNewsFragment target;

  @UiThread
  public MainNewsFragment_ViewBinding(MainNewsFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.materialTabs = Utils.findRequiredViewAsType(source, R.id.material_tabs, "field 'materialTabs'", MaterialTabs.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.materialTabs = null;
    target.toolbar = null;
  }
}
