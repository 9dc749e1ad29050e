/*
 * Binds WidgetActivity's views. The constructor looks up each required view by id, writes it into
 * the activity's package-visible fields, and connects the theme row's click to onThemeLLClick
 * through a debouncing listener. unbind undoes this: it clears the fields and the listener, and it
 * may run only once.
 */
package dorsabex.my.greco.com.mylibretto.main_views.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class WidgetActivity_ViewBinding implements Unbinder {
  private WidgetActivity target;

  private View themeLlView;

  @UiThread
  public WidgetActivity_ViewBinding(WidgetActivity target) {
    // Lookups start from the window's decor view, so the activity's layout must already be in
    // place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WidgetActivity_ViewBinding(final WidgetActivity target, View source) {
    this.target = target;

    View view;
    target.themeTv = Utils.findRequiredViewAsType(source, R.id.theme_tv, "field 'themeTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.theme_ll, "method 'onThemeLLClick'");
    themeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThemeLLClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themeTv = null;
    target.toolbar = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    themeLlView.setOnClickListener(null);
    themeLlView = null;
  }
}
