/*
 * Wires one news row: it looks up the row's views inside the inflated item, stores them in the
 * NewsAdapter.ViewHolder fields, and forwards clicks on the main view to onNewsClick. unbind
 * reverses both steps and may run only once.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;

import dorsabex.my.greco.com.mylibretto.R;

public class NewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View mainView;

  @UiThread
  public NewsAdapter$ViewHolder_ViewBinding(final NewsAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTV'", TextView.class);
    // The author and category views are optional and stay null when the inflated layout lacks
    // them. NewsAdapter reads categoryTV only with the home layout and authorTV only without it.
    target.authorTV = Utils.findOptionalViewAsType(source, R.id.author_tv, "field 'authorTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTV'", TextView.class);
    target.photoIV = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIV'", SelectableRoundedImageView.class);
    target.categoryTV = Utils.findOptionalViewAsType(source, R.id.category_tv, "field 'categoryTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main, "method 'onNewsClick'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.authorTV = null;
    target.dateTV = null;
    target.photoIV = null;
    target.categoryTV = null;

    mainView.setOnClickListener(null);
    mainView = null;
  }
}
