/*
 * Wires a ThemeAdapter.ViewHolder to its row view. It looks up the photo, name and check views by
 * id, assigns them to the holder's fields, and sends photo clicks to onImageClick. unbind undoes
 * this exactly once: it clears the fields and the photo's click listener, and a second call throws
 * IllegalStateException.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.SquareImageView;

public class ThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.ViewHolder target;

  private View themePhotoView;

  @UiThread
  public ThemeAdapter$ViewHolder_ViewBinding(final ThemeAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.theme_photo_iv, "field 'themePhotoIv' and method 'onImageClick'");
    target.themePhotoIv = Utils.castView(view, R.id.theme_photo_iv, "field 'themePhotoIv'", SquareImageView.class);
    // The photo view is kept here so unbind can remove the click listener it is given below.
    themePhotoView = view;
    // The debouncing listener collapses rapid repeated taps into one onImageClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick();
      }
    });
    target.themeNameTv = Utils.findRequiredViewAsType(source, R.id.theme_name_tv, "field 'themeNameTv'", TextView.class);
    target.checkedIv = Utils.findRequiredViewAsType(source, R.id.checked_iv, "field 'checkedIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAdapter.ViewHolder target = this.target;
    // target is set to null below, so this check makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themePhotoIv = null;
    target.themeNameTv = null;
    target.checkedIv = null;

    themePhotoView.setOnClickListener(null);
    themePhotoView = null;
  }
}
