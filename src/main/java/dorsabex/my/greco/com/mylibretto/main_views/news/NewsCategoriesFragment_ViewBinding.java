/*
 * Sets NewsCategoriesFragment's four view fields from views found by id in the given root when
 * ButterKnife.bind runs, and clears them again in unbind.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoInternetView;

public class NewsCategoriesFragment_ViewBinding implements Unbinder {
  private NewsCategoriesFragment target;

  @UiThread
  public NewsCategoriesFragment_ViewBinding(NewsCategoriesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type, so the layout must contain all four views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", FrameLayout.class);
    target.noInternetView = Utils.findRequiredViewAsType(source, R.id.no_internet_view, "field 'noInternetView'", NoInternetView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsCategoriesFragment target = this.target;
    // A second unbind throws, because target was set to null the first time. Nulling it also drops
    // the reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.spinner = null;
    target.noInternetView = null;
    target.toolbar = null;
  }
}
