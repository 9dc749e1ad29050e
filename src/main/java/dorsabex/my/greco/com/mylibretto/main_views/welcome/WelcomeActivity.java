/*
 * First screen of the app: onCreate begins by sending returning users onward through
 * navigateToFirstActivity, then binds views, starts a looping intro video, builds the terms and
 * privacy text and fades the elements in. isUnderGDPR decides whether a visible consent checkbox
 * gates the start button or the checkbox is hidden and pre-checked. A tap on start checks Google
 * Play Services, signs in anonymously with Firebase Auth, reads the accepted consent version from
 * Realtime Database once, saves it, enables analytics and opens UniListActivity. A failed sign-in
 * or a cancelled read restores the button and shows an error snackbar through displayErrorOnStart.
 */
package dorsabex.my.greco.com.mylibretto.main_views.welcome;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.ImpostazioniActivity;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.activity.base.NoAdsActivity;
import dorsabex.my.greco.com.mylibretto.main_views.uni_list.UniListActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.AnalyticsManager;
import dorsabex.my.greco.com.mylibretto.utils.ConsensusUtils;
import dorsabex.my.greco.com.mylibretto.utils.LinkUrls;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

public class WelcomeActivity extends NoAdsActivity {

    private static final String TAG = "WelcomeActivity";
    /**
     * Request code given to the Play Services error dialog in hasGooglePlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @BindView(R.id.videoView) ScalableVideoView videoView;
    @BindView(R.id.welcomeTV) TextView welcomeTV;
    @BindView(R.id.startLL) LinearLayout startLL;
    @BindView(R.id.termsPrivacyTV) TextView termsPrivacyTV;
    @BindView(R.id.spinner) ProgressBar spinner;
    @BindView(R.id.consentCheckbox) CheckBox consentCheckbox;
    @BindView(R.id.tAndCLayout) LinearLayout tAndCLayout;
    @BindColor(R.color.cancel_red_color)int cancelRedColor;

    /**
     * Set once in onCreate; it decides the checkbox visibility, the starting state of the start
     * button, the message text and whether the custom ads choice is saved.
     */
    boolean isUnderGDPR;

    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        this.mAuth = FirebaseAuth.getInstance();
        // finish() inside navigateToFirstActivity only schedules teardown, so the rest of onCreate
        // still runs; mAuth is assigned before it.
        navigateToFirstActivity();
        ButterKnife.bind(this);
        isUnderGDPR = UiUtils.isEuropeanCountry(this);

        setupVideo();
        setupTermsPrivacyMessage();

        ViewAnimator.animate(welcomeTV)
                .alpha(0,1)
                .dp().translationY(40, 0)
                .duration(500)
                .start();

        // The fade ends at the same alpha that disableStartButton or enableStartButton sets, so
        // the animation and the enabled state look consistent.
        float finalAlpha = isUnderGDPR ? 0.5f : 1.f;
        ViewAnimator.animate(startLL)
                .alpha(0, finalAlpha)
                .startDelay(700)
                .duration(300)
                .start();

        ViewAnimator.animate(tAndCLayout)
                .alpha(0, 1)
                .startDelay(1000)
                .duration(300)
                .start();

        if (isUnderGDPR) { disableStartButton(); }
        else { enableStartButton(); }

        // The listener acts only under GDPR; elsewhere the checkbox is hidden, already checked,
        // and the button stays enabled.
        consentCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isUnderGDPR) {
                    if (isChecked) { enableStartButton(); }
                    else { disableStartButton(); }
                }
            }
        });
    }

    /**
     * setEnabled(false) stops the click handler, and the half alpha is the visual cue.
     */
    void disableStartButton() {
        startLL.setEnabled(false);
        startLL.setAlpha(0.5f);
    }

    void enableStartButton() {
        startLL.setEnabled(true);
        startLL.setAlpha(1.0f);
    }

    /**
     * Routes by stored state: a returning user goes to MainActivity; on first run a saved main
     * university leads to ImpostazioniActivity; otherwise a stored privacy value other than 0
     * leads to UniListActivity, and only with 0 does the welcome screen stay. Each route finishes
     * this activity so Back does not return here.
     */
    void navigateToFirstActivity() {
        if (!Settings.isFirstTime(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        if (UniversityManager.getInstance().getMainUniversity() != null) {
            Intent intent = new Intent(this, ImpostazioniActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (Settings.getLastPrivacyAccepted(this).intValue() != 0) {
                Intent intent = new Intent(this, UniListActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @OnClick(R.id.startLL)
    public void onStartClicked() {
        // Without Play Services, the dialog or toast shown by hasGooglePlayServices is the only
        // feedback and the screen stays as it was.
        if (!hasGooglePlayServices()) { return; }

        // Hides the button, shows the spinner and locks the checkbox while the request runs;
        // displayErrorOnStart undoes all three.
        spinner.setVisibility(View.VISIBLE);
        startLL.setVisibility(View.GONE);
        consentCheckbox.setEnabled(false);

        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInAnonymously:onComplete:" + task.isSuccessful());

                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInAnonymously", task.getException());
                            Log.d(TAG, "onComplete: ERROR ON AUTH");
                            displayErrorOnStart();
                        } else {
                            storeConsensusAndStart();
                        }
                    }
                });
    }

    /**
     * Used both for an authentication failure and for a cancelled database read, so both show the
     * same no-internet message.
     */
    void displayErrorOnStart() {
        spinner.setVisibility(View.GONE);
        startLL.setVisibility(View.VISIBLE);
        consentCheckbox.setEnabled(true);

        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.no_internet_error),
                Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(cancelRedColor);
        snackbar.show();
    }

    void moveToUniListActivity() {
        // Analytics collection is turned on only here, after sign-in and consent storage have both
        // succeeded.
        AnalyticsManager.enableCollection(this);

        Intent intent = new Intent(this, UniListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The message is formatted with the two link labels, and linkifyWithReplacement later turns
     * those same labels into links, so each label must appear verbatim in the formatted text.
     */
    void setupTermsPrivacyMessage() {
        String termsConditionsStr = getResources().getString(R.string.terms_conds_link);
        String privacyPolicyStr = getResources().getString(R.string.privacy_policy_link);

        if (isUnderGDPR) {
            consentCheckbox.setVisibility(View.VISIBLE);
            termsPrivacyTV.setText(String.format(
                    getResources().getString(R.string.terms_conds_GDPR_message),
                    termsConditionsStr, privacyPolicyStr));
        } else {
            consentCheckbox.setVisibility(View.GONE);
            // Checked while hidden, so outside GDPR the checkbox state reads as accepted.
            consentCheckbox.setChecked(true);
            termsPrivacyTV.setText(String.format(
                    getResources().getString(R.string.terms_conds_message),
                    termsConditionsStr, privacyPolicyStr));
        }

        // Without LinkMovementMethod the links added below would not respond to taps.
        termsPrivacyTV.setMovementMethod(LinkMovementMethod.getInstance());

        UiUtils.linkifyWithReplacement(termsPrivacyTV, termsConditionsStr,
                LinkUrls.termsAndConditionsUrl());
        UiUtils.linkifyWithReplacement(termsPrivacyTV, privacyPolicyStr,
                LinkUrls.privacyPolicyUrl());
    }

    /**
     * Plays the raw intro resource; looping is enabled once the player is prepared, and an
     * IOException hides the video view instead of leaving an empty area.
     */
    void setupVideo() {
        final MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        try {
            videoView.setRawData(R.raw.intro_video);
            videoView.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                }
            });

            videoView.start();
        } catch (IOException e) {
            videoView.setVisibility(View.GONE);
        }
    }

    void storeConsensusAndStart() {
        FirebaseDatabase.getInstance()
                .getReference(ConsensusUtils.ACCEPTED_VERSION_PATH)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The value at ACCEPTED_VERSION_PATH is read once and cast to Long, the
                        // type Firebase uses for whole numbers, then stored as an int; e.g. 3
                        // stays 3.
                        ConsensusUtils.saveAcceptedVersion(
                                ((Long)dataSnapshot.getValue()).intValue(), WelcomeActivity.this);
                        // The custom ads choice is saved only outside GDPR, where no explicit
                        // consent checkbox was shown.
                        if (!isUnderGDPR) {
                            Settings.setCustomAdsChoice(Settings.CUSTOM_ADS_CHOICE_KEY, WelcomeActivity.this);
                        }
                        moveToUniListActivity();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        displayErrorOnStart();
                    }
                });
    }

    /**
     * Returns true only for SUCCESS; a resolvable problem shows Google's fix-it dialog, anything
     * else a toast with the error text, and both cases return false.
     */
    boolean hasGooglePlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, googleApiAvailability.getErrorString(resultCode),
                        Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }
}
