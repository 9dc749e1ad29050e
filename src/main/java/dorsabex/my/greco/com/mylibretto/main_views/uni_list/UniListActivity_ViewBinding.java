/*
 * Connects UniListActivity's view fields and click handlers to the views in its layout. The
 * constructor looks up each required view by id, casts it into the matching field of the activity,
 * attaches debouncing click listeners that call onContinueClicked, onBackClicked and
 * onCountryPickerClicked, and resolves one colour. unbind undoes this: it clears the fields,
 * detaches the three listeners and forgets the activity, and a second call throws. The
 * one-argument constructor searches the window's decor view, so the activity's content has to be
 * set before binding.
 */
package dorsabex.my.greco.com.mylibretto.main_views.uni_list;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class UniListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private UniListActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners; the country picker has
   * no field in the activity, so this is its only reference.
   */
  private View continueBtnView;

  private View backIconView;

  private View countryPickerView;

  @UiThread
  public UniListActivity_ViewBinding(UniListActivity target) {
    // Uses the whole window as search root, so every id below must already be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UniListActivity_ViewBinding(final UniListActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the quoted description names the field in
    // the error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.uniNameET = Utils.findRequiredViewAsType(source, R.id.uniNameET, "field 'uniNameET'", EditText.class);
    target.cardViewText = Utils.findRequiredViewAsType(source, R.id.cardViewText, "field 'cardViewText'", CardView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LinearLayout.class);
    // The button is looked up once as a plain View, cast for the field, and the same instance gets
    // the click listener.
    view = Utils.findRequiredView(source, R.id.continueBtn, "field 'continueBtn' and method 'onContinueClicked'");
    target.continueBtn = Utils.castView(view, R.id.continueBtn, "field 'continueBtn'", Button.class);
    continueBtnView = view;
    // The debouncing listener ignores repeat clicks arriving before its reset runs, so one quick
    // double tap calls onContinueClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    target.countryName = Utils.findRequiredViewAsType(source, R.id.countryName, "field 'countryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'onBackClicked'");
    target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", ImageView.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.gradientLL = Utils.findRequiredViewAsType(source, R.id.gradientLL, "field 'gradientLL'", LinearLayout.class);
    // This view is bound only to a handler method, so nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.countryPickerLL, "method 'onCountryPickerClicked'");
    countryPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryPickerClicked();
      }
    });

    Context context = source.getContext();
    // The colour is resolved once from the source view's context and stored as an int, so it does
    // not follow later configuration changes of this binding.
    target.cancelRedColor = ContextCompat.getColor(context, R.color.cancel_red_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    UniListActivity target = this.target;
    // A second unbind fails fast instead of dereferencing the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.uniNameET = null;
    target.cardViewText = null;
    target.loadingView = null;
    target.continueBtn = null;
    target.countryName = null;
    target.backIcon = null;
    target.gradientLL = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous callbacks.
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
    countryPickerView.setOnClickListener(null);
    countryPickerView = null;
  }
}
