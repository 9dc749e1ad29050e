/*
 * Builds a themed panel offering ways to earn points (a rewarded video row, an invite row and a
 * cancel button) and relays each tap to one EarningMethodsListener. Construction inflates the
 * layout, binds the views, tints both titles with the current theme primary color, then sets the
 * invite row's visibility from the SIM state. The click handlers do nothing until setListener has
 * supplied a listener. Video and invite taps also log an analytics event under the points
 * category.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class EarningMethodsView extends LinearLayout {

    /**
     * Callbacks for the three choices; the host decides what each one does.
     */
    public interface EarningMethodsListener {
        void onVideoClick();
        void onInviteClick();
        void onCancelClick();
    }


    @BindView(R.id.invitesLL)
    LinearLayout invitesLL;

    @BindView(R.id.videoTitleTV)
    TextView videoTitleTV;
    @BindView(R.id.inviteTitleTV)
    TextView inviteTitleTV;

    /**
     * Null until setListener is called; every click handler checks it before use.
     */
    EarningMethodsListener listener;


    public EarningMethodsView(Context context) {
        super(context);
        init(null, 0);
    }

    public EarningMethodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EarningMethodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * attrs and defStyle are accepted but not read here. Binding must follow inflation, since the
     * bound views exist only once the layout is attached to this view.
     */
    private void init(AttributeSet attrs, int defStyle) {
        /****
         Inflate Layout
         ****/
        View.inflate(getContext(), R.layout.view_earning_methods, this);
        /****
         Bind XML elements
         ****/
        ButterKnife.bind(this);

        // Read only for its SIM state in the visibility check below.
        TelephonyManager tm =
                (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);

        /****
         Setup UI
         ****/
        videoTitleTV.setTextColor(ThemeManager.getInstance().currentPrimaryColor());
        inviteTitleTV.setTextColor(ThemeManager.getInstance().currentPrimaryColor());


        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            invitesLL.setVisibility(GONE);
        } else {
            invitesLL.setVisibility(GONE);
        }
    }

    @OnClick(R.id.invitesLL)
    public void onInvitesLLClicked(View view) {
        // Analytics are logged only when a listener took the tap, so taps before setListener leave
        // no event.
        if (listener != null) {
            listener.onInviteClick();
            AnalyticsTracker.getInstance().logEvent(getContext().getString(R.string.google_an_points), "Invite friends", null);
        }
    }

    @OnClick(R.id.videoLL)
    public void onVideoLLClicked(View view) {
        if (listener != null) {
            listener.onVideoClick();
            AnalyticsTracker.getInstance().logEvent(getContext().getString(R.string.google_an_points), "Rewarded video", null);
        }
    }

    /**
     * Cancel is reported to the listener but logs no analytics event.
     */
    @OnClick(R.id.cancelBtn)
    public void onCancelBtnClicked(View view) {
        if (listener != null) {
            listener.onCancelClick();
        }
    }

    /**
     * Replaces any earlier listener; passing null makes all three taps inert again.
     */
    public void setListener(EarningMethodsListener listener) {
        this.listener = listener;
    }
}
