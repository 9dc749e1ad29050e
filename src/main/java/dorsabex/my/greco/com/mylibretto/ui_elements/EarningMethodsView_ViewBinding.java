/*
 * Wires an EarningMethodsView to its inflated layout. It looks up each required view by id, stores
 * three of them into the target's fields and attaches click listeners that call the target's
 * handlers. It keeps the clicked views so unbind can detach those listeners. The binding holds the
 * target until unbind, which clears fields and listeners and may run only once.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorsabex.my.greco.com.mylibretto.R;

public class EarningMethodsView_ViewBinding implements Unbinder {
  private EarningMethodsView target;

  private View invitesLLView;

  private View videoLLView;

  private View cancelBtnView;

  @UiThread
  public EarningMethodsView_ViewBinding(EarningMethodsView target) {
    // Uses the view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public EarningMethodsView_ViewBinding(final EarningMethodsView target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent from the layout; the message names both the field and
    // the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.invitesLL, "field 'invitesLL' and method 'onInvitesLLClicked'");
    target.invitesLL = Utils.castView(view, R.id.invitesLL, "field 'invitesLL'", LinearLayout.class);
    invitesLLView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInvitesLLClicked(p0);
      }
    });
    target.videoTitleTV = Utils.findRequiredViewAsType(source, R.id.videoTitleTV, "field 'videoTitleTV'", TextView.class);
    target.inviteTitleTV = Utils.findRequiredViewAsType(source, R.id.inviteTitleTV, "field 'inviteTitleTV'", TextView.class);
    // videoLL has no field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.videoLL, "method 'onVideoLLClicked'");
    videoLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoLLClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onCancelBtnClicked'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EarningMethodsView target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invitesLL = null;
    target.videoTitleTV = null;
    target.inviteTitleTV = null;

    // Removing the listeners stops the views from keeping the target reachable through the
    // anonymous classes that capture it.
    invitesLLView.setOnClickListener(null);
    invitesLLView = null;
    videoLLView.setOnClickListener(null);
    videoLLView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
