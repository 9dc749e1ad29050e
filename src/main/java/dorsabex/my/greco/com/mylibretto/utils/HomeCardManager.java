/*
 * Builds a fixed list of dismissible home-screen cards and shows, inside a given container, only
 * those whose own check allows it. The constructor creates the cards through resetCards.
 * showVisibleCards then adds each qualifying card to the container in list order and drops the
 * container from its parent when none qualifies. Each card's listener decides eligibility from
 * Settings and opens a destination when tapped. On dismissal it runs an animation that removes the
 * card and, once the last one is gone, the container as well.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.PointsActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.ui_elements.HomeCardView;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class HomeCardManager {

    private static final String TAG = "HomeCardManager";

    private Context context;
    private LinearLayout container;
    /**
     * Order in this list is the order the cards appear on screen; resetCards replaces the list
     * rather than clearing it.
     */
    List<HomeCardView> cards = new ArrayList<HomeCardView>();

    public HomeCardManager(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        resetCards();
    }

    /**
     * Removes the whole container from its parent once it holds no cards, so no empty block stays
     * on screen; the container must have a ViewGroup parent.
     */
    private void removeContainerIfEmpty() {
        if(container.getChildCount() == 0) {
            ViewGroup viewParent = (ViewGroup) container.getParent();
            viewParent.removeView(container);
        }
    }

    private HomeCardView createPokedexCard() {
        return new HomeCardView(context,
                R.drawable.pokedex_icon,
                context.getString(R.string.pokedex_card_title),
                context.getString(R.string.pokedex_card_message),
                false,
                new HomeCardView.HomeCardListener() {
                    @Override
                    public boolean isEligible() {
                        // Eligible only after a notification date has been stored and at least one
                        // whole week separates it from now, in either direction; for example a
                        // date three days ago gives 0 weeks and hides the card, while nine days
                        // ago gives 1 and shows it.
                        DateTime lastNotificationDate = Settings.getLastNotificationDate(context);
                        if(lastNotificationDate == null) {
                            return false;
                        }
                        int weeksDiff = Weeks.weeksBetween(lastNotificationDate, DateTime.now()).getWeeks();
                        if (Math.abs(weeksDiff) < 1) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void onCardDismissed(HomeCardView view) {
                        animateCardRemoval(view);
                    }

                    @Override
                    public void onCardClicked() {
                        AnalyticsTracker.getInstance().logEvent(context.getString(R.string.google_an_home_card),
                                context.getString(R.string.google_an_pokemon_card), null);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.pokedex_provider"));
                        // NEW_TASK is needed because the context may not be an Activity. The
                        // intent is first pinned to one browser package; if that package can't
                        // handle it, the package is cleared and the intent is started again so the
                        // system picks any app that can view the link.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // Chrome browser presumably not installed so allow user to choose instead
                            intent.setPackage(null);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    private HomeCardView createProCard() {
        return new HomeCardView(context,
                R.drawable.ic_pro_version,
                "Prova MyDorsabex PRO!",
                "Da oggi, potrai provare la versione PRO di MyDorsabex gratuitamente." +
                        " Tutto quello che devi fare è accumulare punti che potrai utilizzare" +
                        " per sbloccare temporanemaente le singole funzionalità." +
                        " Premi qui per iniziare.",
                false,
                new HomeCardView.HomeCardListener() {
                    @Override
                    public boolean isEligible() {
                        // Shown to every user except those with the ad-free flag set.
                        if(Settings.isAdFree(context)) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void onCardDismissed(HomeCardView view) {
                        animateCardRemoval(view);
                    }

                    @Override
                    public void onCardClicked() {
                        Intent intent = new Intent(context, PointsActivity.class);
                        context.startActivity(intent);
                    }
                });
    }

    private void resetCards() {
        cards = new ArrayList<>();
        cards.add(createPokedexCard());
        cards.add(createProCard());
    }

    /**
     * Collapses the height to 0 and fades out over 300 ms. The view is set to GONE and removed from
     * the container only when the animation stops.
     */
    private void animateCardRemoval(HomeCardView view) {
        ViewAnimator.animate(view).height(view.getHeight(), 0)
                .startDelay(0)
                .alpha(1, 0)
                .duration(300)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // Hiding and removal wait until the collapse finishes so the animation
                        // stays visible; removeContainerIfEmpty then drops the container after the
                        // final card goes.
                        view.setVisibility(View.GONE);
                        container.removeView(view);
                        removeContainerIfEmpty();
                    }
                })
                .decelerate()
                .start();
    }

    /**
     * Call once per manager: each card is a single view instance, and adding it to the container a
     * second time would give it two parents, which addView rejects. A container with no qualifying
     * cards is removed straight away.
     */
    public void showVisibleCards() {
        for(HomeCardView card : cards) {
            if(card.shouldShow()) {
                container.addView(card);
            }
        }
        removeContainerIfEmpty();
    }
}
