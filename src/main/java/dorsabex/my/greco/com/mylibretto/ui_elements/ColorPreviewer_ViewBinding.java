/*
 * Fills ColorPreviewer's two image fields from a source view and clears them again on unbind. When
 * ButterKnife.bind is called with the view itself, target and source are the same object.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;

import dorsabex.my.greco.com.mylibretto.R;

public class ColorPreviewer_ViewBinding implements Unbinder {
  private ColorPreviewer target;

  @UiThread
  public ColorPreviewer_ViewBinding(ColorPreviewer target) {
    this(target, target);
  }

  @UiThread
  public ColorPreviewer_ViewBinding(ColorPreviewer target, View source) {
    this.target = target;

    // Throws if no view with that id exists or the view has another type; the quoted name appears
    // in the message.
    target.mainColor = Utils.findRequiredViewAsType(source, R.id.main_color, "field 'mainColor'", CircularImageView.class);
    target.transparentCiv = Utils.findRequiredViewAsType(source, R.id.transparent_civ, "field 'transparentCiv'", CircularImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPreviewer target = this.target;
    // unbind may run only once. A second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainColor = null;
    target.transparentCiv = null;
  }
}
