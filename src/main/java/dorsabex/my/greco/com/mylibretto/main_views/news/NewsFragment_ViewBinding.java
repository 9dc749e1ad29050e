/*
 * Sets NewsFragment's four view fields from views found by id in the root view, and reads its two
 * colour fields from the root's context, when ButterKnife.bind runs. unbind clears the view fields
 * only.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoInternetView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong view type, so
    // simple_recycler_view must hold all four views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", FrameLayout.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.noInternetView = Utils.findRequiredViewAsType(source, R.id.no_internet_view, "field 'noInternetView'", NoInternetView.class);
    // The colours are read through the view's context, so they follow the resources of the context
    // the fragment was inflated in.
    Context context = source.getContext();
    target.accentDarkColor = ContextCompat.getColor(context, R.color.color_accent_dark);
    target.primaryDarkColor = ContextCompat.getColor(context, R.color.dark_primary_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The colour fields are plain ints, so they keep their values after unbind; only the view
    // references are cleared.
    target.recyclerView = null;
    target.spinner = null;
    target.swipeContainer = null;
    target.noInternetView = null;
  }
}
