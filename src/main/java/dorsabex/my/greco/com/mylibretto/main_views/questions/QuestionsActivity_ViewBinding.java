/*
 * Wires the views of a QuestionsActivity layout into the activity's fields and sends clicks on the
 * fab view to onFabClick. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it, so a view that is missing or of another type fails at bind time,
 * with the quoted field name in the error. unbind reverses this: it clears the activity's fields
 * and the click listener, and may run only once per binding.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoItemsView;

public class QuestionsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private QuestionsActivity target;

  /**
   * Kept apart from target.fab so unbind can still detach the listener after the activity's fields
   * are nulled.
   */
  private View fabView;

  @UiThread
  public QuestionsActivity_ViewBinding(QuestionsActivity target) {
    // Binding from the window's decor view means every id is searched in the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionsActivity_ViewBinding(final QuestionsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noItemsView = Utils.findRequiredViewAsType(source, R.id.no_items_view, "field 'noItemsView'", NoItemsView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // A debouncing listener collapses rapid repeated taps, so one burst of clicks does not run
    // onFabClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'toolbarContainer'", FrameLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionsActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noItemsView = null;
    target.fab = null;
    target.toolbar = null;
    target.searchView = null;
    target.toolbarContainer = null;
    target.spinner = null;

    // Removing the listener drops the anonymous class's hold on the activity through target.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
