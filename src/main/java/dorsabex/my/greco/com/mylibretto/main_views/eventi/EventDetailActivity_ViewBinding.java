/*
 * Connects EventDetailActivity's @BindView fields and its two @OnClick handlers to views in a
 * layout, and undoes this on unbind. The constructor fills each field with the view of the
 * matching id. It also installs debouncing click listeners on the maps row and the events-page
 * row, which call onMapsClick and onFacebookClick. It keeps the target and both clickable rows so
 * that unbind can null the fields and remove the listeners; a binding can be cleared only once.
 */
package dorsabex.my.greco.com.mylibretto.main_views.eventi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.ExtendedScrollview;

public class EventDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private EventDetailActivity target;

  /**
   * Clickable rows, kept so that unbind can detach their listeners.
   */
  private View openMapsView;

  private View facebookView;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // Searches the activity's decor view, so the content layout must already be in the window;
    // onCreate adds it before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so the layout must contain all fourteen views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ExtendedScrollview.class);
    target.eventImageIv = Utils.findRequiredViewAsType(source, R.id.event_image_iv, "field 'eventImageIv'", ImageView.class);
    target.eventNameTv = Utils.findRequiredViewAsType(source, R.id.event_name_tv, "field 'eventNameTv'", TextView.class);
    target.eventPlaceTv = Utils.findRequiredViewAsType(source, R.id.event_place_tv, "field 'eventPlaceTv'", TextView.class);
    target.attendingTv = Utils.findRequiredViewAsType(source, R.id.attending_tv, "field 'attendingTv'", TextView.class);
    target.interestedTv = Utils.findRequiredViewAsType(source, R.id.interested_tv, "field 'interestedTv'", TextView.class);
    target.eventDescriptionTv = Utils.findRequiredViewAsType(source, R.id.event_description_tv, "field 'eventDescriptionTv'", TextView.class);
    target.eventLocationTv = Utils.findRequiredViewAsType(source, R.id.event_location_tv, "field 'eventLocationTv'", TextView.class);
    target.eventTimeTv = Utils.findRequiredViewAsType(source, R.id.event_time_tv, "field 'eventTimeTv'", TextView.class);
    target.locationCard = Utils.findRequiredViewAsType(source, R.id.location_card, "field 'locationCard'", CardView.class);
    target.descriptionCard = Utils.findRequiredViewAsType(source, R.id.description_card, "field 'descriptionCard'", CardView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", ProgressBar.class);
    target.detailsLl = Utils.findRequiredViewAsType(source, R.id.details_ll, "field 'detailsLl'", LinearLayout.class);
    // The click rows are looked up as plain views; the debouncing listener ignores rapid repeated
    // clicks before forwarding to the activity.
    view = Utils.findRequiredView(source, R.id.open_maps_ll, "method 'onMapsClick'");
    openMapsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMapsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_ll, "method 'onFacebookClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFacebookClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailActivity target = this.target;
    // A second unbind throws instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds the views.
    target.toolbar = null;
    target.scrollView = null;
    target.eventImageIv = null;
    target.eventNameTv = null;
    target.eventPlaceTv = null;
    target.attendingTv = null;
    target.interestedTv = null;
    target.eventDescriptionTv = null;
    target.eventLocationTv = null;
    target.eventTimeTv = null;
    target.locationCard = null;
    target.descriptionCard = null;
    target.spinner = null;
    target.detailsLl = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // activity.
    openMapsView.setOnClickListener(null);
    openMapsView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
  }
}
