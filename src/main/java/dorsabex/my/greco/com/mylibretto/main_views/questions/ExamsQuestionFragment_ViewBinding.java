/*
 * Looks up each of ExamsQuestionFragment's view fields by id inside the given root and routes FAB
 * clicks to onFabClick. A missing view or one of the wrong type makes the constructor throw, with
 * the message naming the field. unbind clears the fields and detaches the click listener, and may
 * run once; a second call throws IllegalStateException because target is already null.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoItemsView;

public class ExamsQuestionFragment_ViewBinding implements Unbinder {
  private ExamsQuestionFragment target;

  /**
   * Holds the FAB view so unbind can still detach its listener after clearing the fab field.
   */
  private View view2131296746;

  @UiThread
  public ExamsQuestionFragment_ViewBinding(final ExamsQuestionFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noItemsView = Utils.findRequiredViewAsType(source, R.id.no_items_view, "field 'noItemsView'", NoItemsView.class);
    // One lookup serves both the field and the click method, so its error message names both.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131296746 = view;
    // Debouncing filters rapid repeated taps, so a double tap does not start two professor loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'toolbarContainer'", FrameLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", FrameLayout.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamsQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noItemsView = null;
    target.fab = null;
    target.toolbar = null;
    target.searchView = null;
    target.toolbarContainer = null;
    target.spinner = null;
    target.swipeContainer = null;

    // Detaching the listener drops its reference to the fragment held through target.
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
  }
}
