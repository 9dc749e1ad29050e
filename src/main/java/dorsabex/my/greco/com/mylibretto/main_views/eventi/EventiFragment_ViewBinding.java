/*
 * Connects an EventiFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to its field's type and stores it in the fragment, then resolves the accent
 * color from the view's context. unbind clears the view fields and drops the target, so a binding
 * can be unbound only once.
 */
package dorsabex.my.greco.com.mylibretto.main_views.eventi;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoInternetView;

public class EventiFragment_ViewBinding implements Unbinder {

    private EventiFragment target;

    @UiThread
    public EventiFragment_ViewBinding(EventiFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", FrameLayout.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.noInternetView = Utils.findRequiredViewAsType(source, R.id.no_internet_view, "field 'noInternetView'", NoInternetView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The color is read from the source view's context; as a plain int it is not cleared again
        // in unbind.
        target.accentDarkColor = ContextCompat.getColor(source.getContext(), R.color.color_accent_dark);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventiFragment target = this.target;
        // A second unbind finds the target already nulled and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.spinner = null;
        target.swipeContainer = null;
        target.noInternetView = null;
        target.toolbar = null;
    }
}
