/*
 * Binds a BackupAdapter.ViewHolder to its row. It looks up six required views by id, attaches
 * click and long-click handlers on root_ll that call into the holder, and resolves four colors
 * from the row's context. unbind clears the views and handlers and may run only once; a second
 * call throws IllegalStateException because target is already null.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.AutoResizeTextView;

public class BackupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BackupAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the listeners set here.
   */
  private View rootView;

  @UiThread
  public BackupAdapter$ViewHolder_ViewBinding(final BackupAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, and the quoted text names the
    // field in that error.
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.monthYearTv = Utils.findRequiredViewAsType(source, R.id.month_year_tv, "field 'monthYearTv'", TextView.class);
    target.colorLl = Utils.findRequiredViewAsType(source, R.id.color_ll, "field 'colorLl'", LinearLayout.class);
    target.backupNameTv = Utils.findRequiredViewAsType(source, R.id.backup_name_tv, "field 'backupNameTv'", AutoResizeTextView.class);
    target.keyTv = Utils.findRequiredViewAsType(source, R.id.key_tv, "field 'keyTv'", TextView.class);
    target.mainLl = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'mainLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.root_ll, "method 'onClick' and method 'onLongClick'");
    rootView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onLongClick();
      }
    });
    Context context = source.getContext();
    // Colors are resolved once for each holder, not on every bind, and unbind leaves these int
    // fields as they are.
    target.darkGreenColor = ContextCompat.getColor(context, R.color.tax_green_dark);
    target.normalGreenColor = ContextCompat.getColor(context, R.color.tax_green);
    target.background1Color = ContextCompat.getColor(context, R.color.cell_background_1_color);
    target.background2Color = ContextCompat.getColor(context, R.color.cell_background_2_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTv = null;
    target.monthYearTv = null;
    target.colorLl = null;
    target.backupNameTv = null;
    target.keyTv = null;
    target.mainLl = null;

    rootView.setOnClickListener(null);
    rootView.setOnLongClickListener(null);
    rootView = null;
  }
}
