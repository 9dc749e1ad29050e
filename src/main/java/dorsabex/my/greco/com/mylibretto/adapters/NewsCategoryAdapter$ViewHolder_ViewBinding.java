/*
 * Binds a category row: it fills the holder's image, name and overlay fields from the inflated
 * item and routes debounced clicks on the image to onImageClick. unbind clears the fields and the
 * listener, and a second call throws.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.SquareImageView;

public class NewsCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewsCategoryAdapter.ViewHolder target;

  /**
   * The image view is also the click target, so it is kept here to remove its listener on unbind.
   */
  private View categoryPhotoView;

  @UiThread
  public NewsCategoryAdapter$ViewHolder_ViewBinding(final NewsCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks that the found
    // view is a SquareImageView.
    view = Utils.findRequiredView(source, R.id.category_photo_iv, "field 'categoryPhotoIv' and method 'onImageClick'");
    target.categoryPhotoIv = Utils.castView(view, R.id.category_photo_iv, "field 'categoryPhotoIv'", SquareImageView.class);
    categoryPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.categoryNameTv = Utils.findRequiredViewAsType(source, R.id.category_name_tv, "field 'categoryNameTv'", TextView.class);
    target.checkedOverlay = Utils.findRequiredViewAsType(source, R.id.checked_overlay, "field 'checkedOverlay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsCategoryAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryPhotoIv = null;
    target.categoryNameTv = null;
    target.checkedOverlay = null;

    categoryPhotoView.setOnClickListener(null);
    categoryPhotoView = null;
  }
}
