/*
 * Shows the user's reward points and a list of unlockable rewards. The user earns points by
 * watching a rewarded video ad or by sending SMS invites to picked contacts. onCreate binds the
 * views, sets up the earning panel and the offline retry, then fetches rewards once from Firebase
 * while the point counter is read from Settings. Each earning or spending path stores points
 * through Settings or RewardsManager and then calls updateCurrentPoints, so the counter and the
 * currentPoints field come from storage rather than being changed in place. The earning panel
 * slides up over a half-dark overlay and is closed by onBlackLayerClicked, which several paths
 * reuse once their work ends.
 */
package dorsabex.my.greco.com.mylibretto.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wafflecopter.multicontactpicker.ContactResult;
import com.wafflecopter.multicontactpicker.MultiContactPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.adapters.RewardAdapter;
import dorsabex.my.greco.com.mylibretto.models.Reward;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.ui_elements.EarningMethodsView;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoInternetView;
import dorsabex.my.greco.com.mylibretto.utils.SmsSender;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.rewards.RewardsManager;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class PointsActivity extends NavigationActivity {

    private static final String TAG = "PointsActivity";
    /**
     * Request code passed to the contact picker; onActivityResult matches on it to tell the
     * picker's result apart from any other.
     */
    private static final int CONTACT_PICKER_REQUEST = 611;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spinner)
    FrameLayout spinner;
    @BindView(R.id.no_internet_view)
    NoInternetView noInternetView;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.earningMethodsView)
    EarningMethodsView earningMethodsView;
    @BindView(R.id.blackLayerView)
    View blackLayerView;
    @BindView(R.id.pointsCounterTV)
    TextView pointsCounterTV;
    @BindView(R.id.pointsTV)
    TextView pointsTV;

    @BindColor(R.color.ok_green_color)
    int successGreenColor;
    @BindColor(R.color.cancel_red_color)
    int cancelRedColor;

    /**
     * Rewards to show, filled by getData and handed to RewardAdapter in showRewards.
     */
    List<Reward> rewards = new ArrayList<>();
    RewardAdapter adapter;
    /**
     * Contacts from the last picker result; the completion in sendSms looks up names here by first
     * phone number, so it must hold the same contacts whose numbers were sent.
     */
    List<ContactResult> pickedContacts = new ArrayList<>();
    /**
     * Cached copy of the stored points, set only through setCurrentPoints; onRewardClick compares
     * against it before offering to unlock.
     */
    int currentPoints = 0;
    /**
     * Set when the contact picker opens and cleared in onResume.
     */
    boolean comingFromContacts = false;

    /**
     * Loaded rewarded ad, or null while none is ready; a shown ad is dropped and a new one is
     * loaded.
     */
    private RewardedAd mRewardedAd;

    /**
     * The load is asynchronous, and mRewardedAd stays null until onAdLoaded runs, so a tap on the
     * video option during that window shows the no-ads dialog instead.
     */
    private void loadRewardedVideoAd() {
        RewardedAd.load(this,getString(R.string.rewarded_ad_unit_id),
                UiUtils.buildAdRequest(this), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        mRewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }
                });
    }

    /**
     * Asks RewardsManager to spend points on the reward. On success the list, counter and ad state
     * are refreshed and the redemption is logged with the reward identifier; on error the
     * not-enough-points snackbar is shown. This is a second check after the local comparison in
     * onRewardClick.
     */
    private void unlockReward(Reward reward) {
        RewardsManager.getInstance().redeem(reward, new RewardsManager.RewardsCallback() {
            @Override
            public void onSuccess() {
                // notifyDataSetChanged redraws every row, so the unlocked reward's row can change
                // in place.
                adapter.notifyDataSetChanged();
                showUnlockedAlert();
                updateCurrentPoints();
                verifyNoAds();
                AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_try_pro),
                        getString(R.string.google_an_reward), String.valueOf(reward.getIdentifier()));
            }

            @Override
            public void onError() {
                showNoEnoughPointsAlert();
            }
        });
    }

    /**
     * Reads the rewards node once rather than keeping a live listener. Success hides the spinner
     * and the offline view; failure swaps the spinner for the offline view, whose refresh action
     * calls this method again.
     */
    void getData() {
        DatabaseReference rewardsRef = FirebaseDatabase.getInstance().getReference(getString(R.string.rewards_ref));
        rewardsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                spinner.setVisibility(View.GONE);
                noInternetView.setVisibility(View.GONE);

                for (DataSnapshot rewardSnap : dataSnapshot.getChildren()) {
                    Reward rewardRemote = rewardSnap.getValue(Reward.class);
                    // The database key becomes the identifier, because the filter below and the
                    // unlock analytics both use it.
                    rewardRemote.setIdentifier(rewardSnap.getKey());

                    // A reward is listed only if it is flagged available remotely and its key is
                    // also in RewardsManager's rewardIds.
                    if (rewardRemote.getIsAvailable() && RewardsManager.getInstance().rewardIds.contains(rewardRemote.getIdentifier()))
                        rewards.add(RewardsManager.getInstance().populate(rewardRemote));
                }

                // The adapter is built only after every child is read, so the whole list appears
                // in one step.
                showRewards();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                spinner.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts the first ad load and routes the panel's three options: cancel closes the panel,
     * invite opens the contact picker, and video shows the loaded ad.
     */
    void initMethodChooser() {
        loadRewardedVideoAd();

        earningMethodsView.setListener(new EarningMethodsView.EarningMethodsListener() {
            @Override
            public void onCancelClick() {
                onBlackLayerClicked();
            }

            @Override
            public void onInviteClick() {
                comingFromContacts = true;

                // Picked contacts come back through onActivityResult with CONTACT_PICKER_REQUEST;
                // the strings set here fill the picker's title, buttons and permission-denied
                // screens.
                new MultiContactPicker.Builder(PointsActivity.this)
                        .theme(R.style.MyCustomPickerTheme).hideScrollbar(false)
                        .showTrack(true).searchIconColor(Color.WHITE)
                        .handleColor(ContextCompat.getColor(PointsActivity.this, R.color.primary_color))
                        .bubbleColor(ContextCompat.getColor(PointsActivity.this, R.color.primary_color))
                        .bubbleTextColor(Color.WHITE)
                        .activityTitle(getString(R.string.contacts_title))
                        .callToAction(getString(R.string.contacts_cta))
                        .smsDeniedScreen(getString(R.string.sms_permission_denied_message))
                        .contactsDeniedScreen(getString(R.string.contacts_permission_denied_message))
                        .okString(getString(R.string.ok))
                        .cancelString(getString(R.string.cancel))
                        .smsChargeAlertMessage(getString(R.string.sms_charge_warning_messange))
                        .showPickerForResult(CONTACT_PICKER_REQUEST);
            }

            @Override
            public void onVideoClick() {
                // With no ad loaded, the same no-ads dialog used for a failed show appears.
                if (mRewardedAd != null) {
                    // The callbacks are attached before show so the shown and dismissed events are
                    // not missed.
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d(TAG, "Ad was dismissed.");

                            onBlackLayerClicked();
                            // A shown rewarded ad cannot be reused, so the next one is loaded for
                            // later taps.
                            mRewardedAd = null;
                            loadRewardedVideoAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.d(TAG, "Ad failed to show.");

                            new MaterialDialog.Builder(PointsActivity.this)
                                    .title(getString(R.string.no_video_ads_title))
                                    .content(getString(R.string.no_video_ads_message))
                                    .positiveText(getString(R.string.ok)).show();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(TAG, "Ad was shown.");

                            // The panel is closed while the ad covers the screen, so the user
                            // returns to the plain points screen.
                            onBlackLayerClicked();
                        }
                    });

                    mRewardedAd.show(PointsActivity.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                            int rewardPoints;
                            // dice is uniform over 1 to 10, so 1 point comes with 40% odds (1 to
                            // 4), 2 points with 40% (5 to 8) and 3 points with 20% (9 or 10),
                            // which averages 1.8 points per video.
                            int dice = (new Random()).nextInt(10) + 1;
                            if (dice >= 1 && dice <= 4)
                                rewardPoints = 1;
                            else if (dice >= 5 && dice <= 8)
                                rewardPoints = 2;
                            else if (dice == 9 || dice == 10)
                                rewardPoints = 3;
                            else
                                rewardPoints = 0;

                            String message;
                            // The singular wording is used only for exactly one point; otherwise
                            // the plural format receives the number, for example 3.
                            if (rewardPoints == 1)
                                message = getString(R.string.new_credits_ads_format_single);
                            else
                                message = String.format(getString(R.string.new_credits_ads_format_plural), rewardPoints);

                            // Points are saved before the counter refresh so that
                            // updateCurrentPoints reads the new total.
                            Settings.addRewardsPoints(rewardPoints, PointsActivity.this);

                            updateCurrentPoints();
                            new MaterialDialog.Builder(PointsActivity.this)
                                    .title(getString(R.string.new_credits))
                                    .content(message)
                                    .positiveText(getString(R.string.ok)).show();
                        }
                    });
                }
                else {
                    new MaterialDialog.Builder(PointsActivity.this)
                            .title(getString(R.string.no_video_ads_title))
                            .content(getString(R.string.no_video_ads_message))
                            .positiveText(getString(R.string.ok)).show();
                }
            }
        });
    }

    void initNoInternetView() {
        noInternetView.setRefreshAction(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    /**
     * Handles only the contact picker result; other request codes fall through the switch
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (CONTACT_PICKER_REQUEST):
                if(resultCode == Activity.RESULT_OK) {
                    // Stored in the field so the completion in sendSms can map failed or ignored
                    // numbers back to contact names.
                    pickedContacts = MultiContactPicker.obtainResult(data);

                    // Log the picked contacts and collect their first phone numbers.

                    List<String> sendingNumbers = new ArrayList<>();
                    for(ContactResult contact : pickedContacts) {
                        Log.d(TAG, "Picked: " + contact.getDisplayName() + " - " + contact.getPhoneNumbers().get(0));
                        // Only each contact's first number is invited, and the same first-number
                        // rule is used when names are looked up later.
                        sendingNumbers.add(contact.getPhoneNumbers().get(0));
                    }
                    // Logs how many invites are about to be sent, before any result is known.
                    AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_try_pro),
                            getString(R.string.google_an_sent_invites), String.valueOf(sendingNumbers.size()));
                    sendSms(sendingNumbers);
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.d(TAG, "User closed the picker without selecting items.");
                }
        }
    }

    /**
     * Fades the overlay from half to full transparency and slides the panel down by its own height
     * over 300 ms. The views are hidden only in onStop, so they stay visible while animating. Also
     * called from the panel's cancel option, the ad callbacks and the SMS completion.
     */
    @OnClick(R.id.blackLayerView)
    public void onBlackLayerClicked() {
        ViewAnimator
                .animate(blackLayerView)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            blackLayerView.setVisibility(View.GONE);
                        }
                    })
                    .alpha(0.5f, 0f)
                    .duration(300)
                .start();

        ViewAnimator
                .animate(earningMethodsView)
                .waitForHeight()
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            // INVISIBLE rather than GONE keeps the panel laid out, so getHeight
                            // still returns its size for the next slide-up.
                            earningMethodsView.setVisibility(View.INVISIBLE);
                        }
                    })
                    .translationY(0f, earningMethodsView.getHeight())
                    .duration(300)
                    .decelerate()
                .start();
    }

    /**
     * Order matters here: the layout must be added before ButterKnife.bind looks up the views, and
     * binding must finish before the init methods and getData touch the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addMainContent(R.layout.activity_points);
        ButterKnife.bind(this);
        setToolbarWithTitle(toolbar, getString(R.string.try_mylibretto_pro));

        showBackArrow();
        initMethodChooser();
        initNoInternetView();
        // getData completes later, while the counter is filled at once from the stored points.
        getData();
        updateCurrentPoints();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The reverse of onBlackLayerClicked. The views are made visible in onStart so they show from
     * the first frame, then the overlay fades to half opacity and the panel slides up from an
     * offset equal to its height to 0.
     */
    @OnClick(R.id.earnPointsButton)
    public void onEarnPointsClicked() {
        ViewAnimator
                .animate(blackLayerView)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            blackLayerView.setVisibility(View.VISIBLE);
                        }
                    })
                    .alpha(0f, 0.5f)
                    .duration(300)
                .start();

        ViewAnimator
                .animate(earningMethodsView)
                .waitForHeight()
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            earningMethodsView.setVisibility(View.VISIBLE);
                        }
                    })
                    .translationY(earningMethodsView.getHeight(), 0f)
                    .duration(300)
                    .decelerate()
                .start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the flag set in onInviteClick whenever the activity resumes, such as after the
        // picker closes.
        if (comingFromContacts)
            comingFromContacts = false;
    }

    /**
     * Sends one invite per number through the shared SmsSender, which reports all, failed and
     * ignored numbers in one callback. Points are added from that report, a summary dialog is
     * shown, and then the counter and panel are updated.
     */
    void sendSms(List<String> phoneNumbers) {

        SmsSender.prepare(this);
        SmsSender.getInstance().sendSms(phoneNumbers, new SmsSender.CompletionListener() {
            @Override
            public void onCompletion(List<String> allPhoneNumbers, List<String> failedPhoneNumbers, List<String> ignoredPhoneNumbers) {
                // Only sent numbers earn points; ignored ones are not sent again. Example: 5
                // numbers, 1 failed, 1 ignored gives 3 * 2 = 6 points.
                int newRewardsPoints = allPhoneNumbers.size() * 2;
                // Stored before the dialog so the updateCurrentPoints call at the end reads the
                // new total.
                Settings.addRewardsPoints(newRewardsPoints, PointsActivity.this);
                String message;

                // If either list is non-empty, the message that names the affected contacts is
                // used instead.
                if (failedPhoneNumbers.isEmpty() && ignoredPhoneNumbers.isEmpty()) {
                    message = String.format(getString(R.string.invites_success_all_message_format), newRewardsPoints);
                }
                else {
                    String affectedContactsNames = "";

                    String displayName = "";
                    // Names of failed numbers come first and names of ignored numbers follow, each
                    // followed by ", ".
                    for (String failNumber : failedPhoneNumbers) {
                        for (ContactResult pickedContact : pickedContacts) {
                            if (pickedContact.getPhoneNumbers().get(0).equals(failNumber)) {
                                displayName = pickedContact.getDisplayName();
                                break;
                            }
                        }
                        affectedContactsNames += displayName + ", ";
                    }

                    for (String ignoredNumber : ignoredPhoneNumbers) {
                        for (ContactResult pickedContact : pickedContacts) {
                            if (pickedContact.getPhoneNumbers().get(0).equals(ignoredNumber)) {
                                displayName = pickedContact.getDisplayName();
                                break;
                            }
                        }
                        affectedContactsNames += displayName + ", ";
                    }

                    // This branch has at least one failed or ignored number, so the text ends in
                    // ", " and dropping its last two characters stays in range; for example, "Ann,
                    // Bob, " becomes "Ann, Bob.".
                    affectedContactsNames = affectedContactsNames.substring(0, affectedContactsNames.length()-2) + ".";
                    // Contact names are appended after formatting so a '%' in a name is not read as a format specifier
                    message = String.format(getString(R.string.invites_some_fails_message_format), newRewardsPoints) + " " + affectedContactsNames;
                }

                new MaterialDialog.Builder(PointsActivity.this)
                        .title(getString(R.string.invites_results))
                        .content(message)
                        .positiveText(getString(R.string.ok)).show();

                updateCurrentPoints();
                onBlackLayerClicked();
            }
        });
    }

    /**
     * Keeps the field and both labels in step; the label is singular only for exactly 1, so 0 and
     * 2 both read as points.
     */
    public void setCurrentPoints(Integer currentPoints) {
        this.currentPoints = currentPoints;
        pointsCounterTV.setText(String.valueOf(currentPoints));
        pointsTV.setText(getString((currentPoints == 1) ? R.string.point : R.string.points));
    }

    /**
     * A long snackbar in the cancel red color, used both when the local check fails and when
     * RewardsManager refuses the redemption.
     */
    void showNoEnoughPointsAlert() {
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.no_enough_points_message),
                Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(cancelRedColor);
        snackbar.show();
    }

    /**
     * Creates a new adapter over the rewards list each time it runs and places the header view at
     * the top.
     */
    void showRewards() {
        adapter = new RewardAdapter(this, rewards, new RewardAdapter.OnRewardListener() {
            @Override
            public void onRewardClick(final Reward reward) {
                // A first check against the cached points. Only if it passes does a confirmation
                // dialog appear, and unlockReward runs only when the user taps OK.
                if (currentPoints >= reward.getRequiredPoints()) {
                    new MaterialDialog.Builder(PointsActivity.this)
                            .title(String.format(getString(R.string.unlock_confirmation_title_format),
                                    reward.getName()))
                            .content(String.format(getString(R.string.unlock_confirmation_message_format),
                                    reward.getRequiredPoints()))
                            .negativeText(getString(R.string.cancel))
                            .positiveText(getString(R.string.ok))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    unlockReward(reward);
                                }
                            }).show();
                }
                else
                    showNoEnoughPointsAlert();
            }
        });

        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);
    }

    void showUnlockedAlert() {
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.unlocked_message),
                Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(successGreenColor);
        snackbar.show();
    }

    /**
     * Reads the stored points from Settings and passes them to setCurrentPoints; every earning and
     * spending path calls this after changing the store.
     */
    void updateCurrentPoints() {
        setCurrentPoints(Settings.getRewardsPoints(this));
    }
}
