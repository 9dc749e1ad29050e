/*
 * Binds UsageDataActivity's views and its single click handler. Every view is optional, so a
 * missing id leaves the matching field null and skips its listener. unbind clears the fields,
 * detaches the one listener if it was set, and throws if called twice.
 */
package dorsabex.my.greco.com.mylibretto.main_views.info;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class UsageDataActivity_ViewBinding implements Unbinder {
  private UsageDataActivity target;

  private View userIdTvView;

  @UiThread
  public UsageDataActivity_ViewBinding(UsageDataActivity target) {
    // When no root view is given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsageDataActivity_ViewBinding(final UsageDataActivity target, View source) {
    this.target = target;

    View view;
    // findOptionalViewAsType returns null when the id is absent, but it still fails if a view with
    // that id has a different type.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainMessageTV = Utils.findOptionalViewAsType(source, R.id.mainMessageTV, "field 'mainMessageTV'", TextView.class);
    target.sendDataSwitcher = Utils.findOptionalViewAsType(source, R.id.sendDataSwitcher, "field 'sendDataSwitcher'", SwitchCompat.class);
    // A plain findViewById is used because the view may be missing; casting a null view yields a
    // null field.
    view = source.findViewById(R.id.user_id_tv);
    target.userIdTv = Utils.castView(view, R.id.user_id_tv, "field 'userIdTv'", TextView.class);
    // The listener is attached only when the view exists, and userIdTvView stays null otherwise.
    if (view != null) {
      userIdTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUserIdClicked();
        }
      });
    }
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsageDataActivity target = this.target;
    // this.target is cleared right after the check, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mainMessageTV = null;
    target.sendDataSwitcher = null;
    target.userIdTv = null;
    target.scrollView = null;

    // The null check mirrors the constructor, where no listener was attached if the view was
    // absent.
    if (userIdTvView != null) {
      userIdTvView.setOnClickListener(null);
      userIdTvView = null;
    }
  }
}
