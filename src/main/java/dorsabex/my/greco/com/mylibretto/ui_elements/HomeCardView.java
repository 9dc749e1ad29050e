/*
 * A dismissible home screen card showing an image, a title, a description and an optional pro
 * badge. Its listener receives taps and close events and answers the eligibility check. Content
 * comes from the full constructor; the XML constructors leave image, title and description unset.
 * Dismissal is saved through Settings keyed by the title, and shouldShow combines that saved state
 * with the listener's eligibility.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;

public class HomeCardView extends LinearLayout {

    /**
     * onCardDismissed receives the card so the host can remove that particular view.
     */
    public interface HomeCardListener {
        void onCardDismissed(HomeCardView card);
        void onCardClicked();
        boolean isEligible();
    }

    @BindView(R.id.card_image_iv)
    ImageView cardImageIv;
    @BindView(R.id.card_title_tv)
    TextView cardTitleTv;
    @BindView(R.id.card_description_tv)
    TextView cardDescriptionTv;
    @BindView(R.id.pro_badge)
    TextView proBadge;

    int imageRes;
    /**
     * title is also the key under which dismissal is saved, so two cards with equal titles share
     * one dismissed state.
     */
    String title, description;
    boolean pro = false;

    HomeCardListener listener;

    /****
     Constructors
     ****/

    public HomeCardView(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * Fields are assigned before init because init copies them into the views. pro is a Boolean,
     * and unboxing throws NullPointerException if null is passed.
     */
    public HomeCardView(Context context, int imageRes, String title, String description, Boolean pro, HomeCardListener listener) {
        super(context);
        this.listener = listener;
        this.imageRes = imageRes;
        this.title = title;
        this.description = description;
        this.pro = pro;
        init(null, 0);
    }

    public HomeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HomeCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        /****
         Inflate Layout
         ****/
        inflate(getContext(), R.layout.view_home_card, this);

        /****
         Binds
         ****/
        ButterKnife.bind(this);

        // With the XML constructors, imageRes is 0 and title and description are null at this
        // point.
        cardImageIv.setImageResource(imageRes);
        cardTitleTv.setText(title);
        cardDescriptionTv.setText(description);
        cardTitleTv.setTextColor(ThemeManager.getInstance().currentPrimaryColor());

        proBadge.setVisibility(pro ? VISIBLE : GONE);


        // The whole card is clickable and calls the listener directly, so a listener is required;
        // only the full constructor sets one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCardClicked();
            }
        });
    }

    @OnClick(R.id.close_welcome_IV)
    public void onCloseClicked() {
        // Dismissal is saved before the listener is told, so a shouldShow check made from the
        // callback already sees the card as dismissed.
        dismiss();
        listener.onCardDismissed(this);

    }

    public void dismiss() {
        Settings.addDismissedHomeCard(title, getContext());
    }


    /**
     * The listener is asked only when the card is not already dismissed, since && stops at the
     * first false.
     */
    public boolean shouldShow() {
        return !Settings.getDismissedHomeCards(getContext()).contains(title) && listener.isEligible();
    }
}
