/*
 * Binds PointsActivity's annotated view fields, click handlers and colors from a view tree, and
 * can later release them. The constructor finds each view by id, assigns it to the activity's
 * field, attaches click listeners that call onBlackLayerClicked and onEarnPointsClicked, and
 * resolves the two colors from the source's context. unbind clears the activity's fields and
 * detaches both listeners, and it can run only once.
 */
package dorsabex.my.greco.com.mylibretto.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.EarningMethodsView;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoInternetView;

public class PointsActivity_ViewBinding implements Unbinder {
  private PointsActivity target;

  /**
   * Kept here so unbind can remove the click listeners; the earn-points button has no field on the
   * activity.
   */
  private View blackLayerClickView;

  private View earnPointsButtonView;

  @UiThread
  public PointsActivity_ViewBinding(PointsActivity target) {
    // Without an explicit source, the activity's decor view is searched, since it holds the whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsActivity_ViewBinding(final PointsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", FrameLayout.class);
    target.noInternetView = Utils.findRequiredViewAsType(source, R.id.no_internet_view, "field 'noInternetView'", NoInternetView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.earningMethodsView = Utils.findRequiredViewAsType(source, R.id.earningMethodsView, "field 'earningMethodsView'", EarningMethodsView.class);
    view = Utils.findRequiredView(source, R.id.blackLayerView, "field 'blackLayerView' and method 'onBlackLayerClicked'");
    target.blackLayerView = view;
    blackLayerClickView = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so one quick double tap does not
    // start the animation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackLayerClicked();
      }
    });
    target.pointsCounterTV = Utils.findRequiredViewAsType(source, R.id.pointsCounterTV, "field 'pointsCounterTV'", TextView.class);
    target.pointsTV = Utils.findRequiredViewAsType(source, R.id.pointsTV, "field 'pointsTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.earnPointsButton, "method 'onEarnPointsClicked'");
    earnPointsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEarnPointsClicked();
      }
    });
    Context context = source.getContext();
    target.successGreenColor = ContextCompat.getColor(context, R.color.ok_green_color);
    target.cancelRedColor = ContextCompat.getColor(context, R.color.cancel_red_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsActivity target = this.target;
    // A second call finds target null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.spinner = null;
    target.noInternetView = null;
    target.header = null;
    target.earningMethodsView = null;
    target.blackLayerView = null;
    target.pointsCounterTV = null;
    target.pointsTV = null;

    // The listeners are detached after the fields are cleared, so the views no longer call into
    // the activity.
    blackLayerClickView.setOnClickListener(null);
    blackLayerClickView = null;
    earnPointsButtonView.setOnClickListener(null);
    earnPointsButtonView = null;
  }
}
