/*
 * Binds the five views of a HomeLessonItem to its fields by resource id and clears them again on
 * unbind. The one-argument constructor uses the item itself as the view source. Each binding can
 * be unbound only once, because a second call finds target already null and throws.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class HomeLessonItem_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared.
   */
  private HomeLessonItem target;

  @UiThread
  public HomeLessonItem_ViewBinding(HomeLessonItem target) {
    this(target, target);
  }

  @UiThread
  public HomeLessonItem_ViewBinding(HomeLessonItem target, View source) {
    // Every lookup is required: the Butterknife helper fails with an error naming the quoted field
    // if the id is absent or the view has another type, and fields after the failing one stay
    // unset.
    this.target = target;

    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    target.colorLineIv = Utils.findRequiredViewAsType(source, R.id.color_line_iv, "field 'colorLineIv'", ImageView.class);
    target.lessonNameTv = Utils.findRequiredViewAsType(source, R.id.lesson_name_tv, "field 'lessonNameTv'", TextView.class);
    target.classroomTv = Utils.findRequiredViewAsType(source, R.id.classroom_tv, "field 'classroomTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLessonItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a repeated unbind call hits the check above rather than
    // clearing twice.
    this.target = null;

    target.startTimeTv = null;
    target.endTimeTv = null;
    target.colorLineIv = null;
    target.lessonNameTv = null;
    target.classroomTv = null;
  }
}
