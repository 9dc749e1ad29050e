/*
 * Binds a home fragment's views, colors and click handlers from an already inflated root view, and
 * later releases them. The constructor looks up each view by id, stores it into a field of the
 * fragment, and attaches debounced click listeners that forward to the fragment's methods. The
 * views that carry listeners are also kept here, so that unbind can detach those listeners. unbind
 * must run only once after binding: it clears the fragment's fields and the listeners, and a
 * second call throws.
 */
package dorsabex.my.greco.com.mylibretto.main_views.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.ads.nativetemplates.TemplateView;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.ExtendedScrollview;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is set to null there, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view; the other four view fields
   * below serve the same purpose.
   */
  private View nomeUniTVView;

  private View nomeFacTVView;

  private View coverIVView;

  private View logoUniView;

  private View closeWelcomeIVView;

  /**
   * Every lookup here is a required one, so if any id is missing from source, or a view has the
   * wrong type, binding stops with an exception instead of leaving a field null.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error raised when the id is absent or the view
    // has another type.
    target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.mainToolbar, "field 'mainToolbar'", LinearLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", RelativeLayout.class);
    target.headerContentView = Utils.findRequiredViewAsType(source, R.id.header_content_view, "field 'headerContentView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ExtendedScrollview.class);
    // The view is fetched untyped first because it serves two roles: it is cast into the field and
    // it also receives a listener.
    view = Utils.findRequiredView(source, R.id.nomeUniTV, "field 'nomeUniTV' and method 'goToSettings'");
    target.nomeUniTV = Utils.castView(view, R.id.nomeUniTV, "field 'nomeUniTV'", TextView.class);
    nomeUniTVView = view;
    // This debouncing listener drops clicks that arrive before the previous one has been handled
    // on the main thread, so a fast double tap opens settings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSettings();
      }
    });
    // The faculty label opens settings just like the university name, so tapping either text leads
    // to the same place.
    view = Utils.findRequiredView(source, R.id.facoltaTV, "field 'nomeFacTV' and method 'goToSettings'");
    target.nomeFacTV = Utils.castView(view, R.id.facoltaTV, "field 'nomeFacTV'", TextView.class);
    nomeFacTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSettings();
      }
    });
    // The cover image and the logo below both open the same image-editing prompt.
    view = Utils.findRequiredView(source, R.id.coverIV, "field 'coverIV' and method 'showEditImageAlert'");
    target.coverIV = Utils.castView(view, R.id.coverIV, "field 'coverIV'", ImageView.class);
    coverIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditImageAlert();
      }
    });
    view = Utils.findRequiredView(source, R.id.uniMainLogo, "field 'logoUni' and method 'showEditImageAlert'");
    target.logoUni = Utils.castView(view, R.id.uniMainLogo, "field 'logoUni'", CircularImageView.class);
    logoUniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditImageAlert();
      }
    });
    target.mainCardsContainer = Utils.findRequiredViewAsType(source, R.id.main_cards_container, "field 'mainCardsContainer'", LinearLayout.class);
    target.lessonsLL = Utils.findRequiredViewAsType(source, R.id.lessonsLL, "field 'lessonsLL'", LinearLayout.class);
    target.nextExamLL = Utils.findRequiredViewAsType(source, R.id.nextExamLL, "field 'nextExamLL'", LinearLayout.class);
    target.taxesLL = Utils.findRequiredViewAsType(source, R.id.taxesLL, "field 'taxesLL'", LinearLayout.class);
    target.newsLL = Utils.findRequiredViewAsType(source, R.id.newsLL, "field 'newsLL'", LinearLayout.class);
    target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.newsRecyclerView, "field 'newsRecyclerView'", RecyclerView.class);
    target.eventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.eventsRecyclerView, "field 'eventsRecyclerView'", RecyclerView.class);
    target.eventsLL = Utils.findRequiredViewAsType(source, R.id.eventsLL, "field 'eventsLL'", LinearLayout.class);
    // Tapping the close icon hands control to the fragment, which decides what happens to the
    // welcome card.
    view = Utils.findRequiredView(source, R.id.close_welcome_IV, "field 'closeWelcomeIV' and method 'onCloseWelcomeCardAction'");
    target.closeWelcomeIV = Utils.castView(view, R.id.close_welcome_IV, "field 'closeWelcomeIV'", ImageView.class);
    closeWelcomeIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseWelcomeCardAction();
      }
    });
    target.welcomeCard = Utils.findRequiredViewAsType(source, R.id.welcome_card, "field 'welcomeCard'", CardView.class);
    target.lessonsCard = Utils.findRequiredViewAsType(source, R.id.lessonsCard, "field 'lessonsCard'", CardView.class);
    target.nextExamsCard = Utils.findRequiredViewAsType(source, R.id.nextExamsCard, "field 'nextExamsCard'", CardView.class);
    target.taxesCard = Utils.findRequiredViewAsType(source, R.id.taxesCard, "field 'taxesCard'", CardView.class);
    target.noLessonsLL = Utils.findRequiredViewAsType(source, R.id.noLessonsLL, "field 'noLessonsLL'", LinearLayout.class);
    target.newsSpinner = Utils.findRequiredViewAsType(source, R.id.newsSpinner, "field 'newsSpinner'", ProgressBar.class);
    target.nativeAdCard = Utils.findRequiredViewAsType(source, R.id.nativeAdCardHome, "field 'nativeAdCard'", CardView.class);
    target.nativeAdTemplateView = Utils.findRequiredViewAsType(source, R.id.nativeAdTemplateViewHome, "field 'nativeAdTemplateView'", TemplateView.class);
    // The colors are resolved once, at bind time, through the root view's context, and are then
    // stored in plain int fields on the fragment.
    Context context = source.getContext();
    target.accentDarkColor = ContextCompat.getColor(context, R.color.color_accent_dark);
    target.primaryDarkColor = ContextCompat.getColor(context, R.color.dark_primary_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before anything else, so a second
    // call finds null and throws.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainToolbar = null;
    target.headerView = null;
    target.headerContentView = null;
    target.scrollView = null;
    target.nomeUniTV = null;
    target.nomeFacTV = null;
    target.coverIV = null;
    target.logoUni = null;
    target.mainCardsContainer = null;
    target.lessonsLL = null;
    target.nextExamLL = null;
    target.taxesLL = null;
    target.newsLL = null;
    target.newsRecyclerView = null;
    target.eventsRecyclerView = null;
    target.eventsLL = null;
    target.closeWelcomeIV = null;
    target.welcomeCard = null;
    target.lessonsCard = null;
    target.nextExamsCard = null;
    target.taxesCard = null;
    target.noLessonsLL = null;
    target.newsSpinner = null;
    target.nativeAdCard = null;
    target.nativeAdTemplateView = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable after unbinding.
    nomeUniTVView.setOnClickListener(null);
    nomeUniTVView = null;
    nomeFacTVView.setOnClickListener(null);
    nomeFacTVView = null;
    coverIVView.setOnClickListener(null);
    coverIVView = null;
    logoUniView.setOnClickListener(null);
    logoUniView = null;
    closeWelcomeIVView.setOnClickListener(null);
    closeWelcomeIVView = null;
  }
}
