/*
 * Collects an exam's name, grade, credits, date, professor and notes, then stores a new exam or
 * updates an existing one and returns RESULT_OK to the caller. onCreate binds the fields and wires
 * the save button. It attaches watchers that enable saving only while name, grade, date and
 * credits are filled, and prefills the form when an exam id is passed. It then starts loading a
 * native ad and a rewarded ad unless the no-ads unlock is active. Saving writes the record first.
 * When five or more exams count as done and the user is not ad-free, a loaded rewarded ad is shown
 * and the activity closes after it; otherwise it closes at once.
 */
package dorsabex.my.greco.com.mylibretto.main_views.dorsabex;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NewExamActivity extends NavigationActivity {

    private static final String TAG = "NewExamActivity";
    /**
     * Extra key for the long id of the exam to load; any extras at all switch the form to
     * prefilling from that id.
     */
    public static final String ID_EXAM_TO_EDIT = "id_exam_to_edit";
    /**
     * Boolean extra: true means the record found by id is being added rather than edited, so the
     * new-exam title stays, saving logs a new-exam event and the record is marked done; absent or
     * false means edit.
     */
    public static final String IS_EXAM_TO_ADD = "id_exam_to_add";
    MyCustomEditText nomeLL, votoLL, CFULL, dataLL, profLL, noteLL;

    Button saveBtn;

    /**
     * Null means a new exam; set by initExamToEdit when extras are present, and it picks the
     * branch taken in the save handler.
     */
    Exam examToEdit = null;
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    private boolean isRewarded = false;

    private void initExamToEdit() {

        // Any extras bundle triggers the lookup; a missing id reads as 0 from getLong.
        if (getIntent().getExtras() != null) {

            examToEdit = Exam.findById(Exam.class, getIntent().getExtras().getLong(ID_EXAM_TO_EDIT));

            // editing an existing exam: change the title and the description
            if (!getIntent().getExtras().getBoolean(IS_EXAM_TO_ADD, false)) {

                setUppercaseTitle(getString(R.string.edit_exam));
                TextView descriptionTV = (TextView) findViewById(R.id.descriptionTitleTV);
                descriptionTV.setText(R.string.edit_exam_message);
            }
            // These setText calls fire the watchers, because initTextWatchers has already run, so
            // a fully filled exam enables the save button right away.
            nomeLL.getMainEditText().setText(examToEdit.getName());
            votoLL.getMainEditText().setText(examToEdit.getResultString());
            CFULL.getMainEditText().setText(examToEdit.getCfuString());

            // the date is shown only if it is not in the future
            if (!examToEdit.getDate().equals("")) {
                if (!new DateTime(Long.valueOf(examToEdit.getDate()), DateTimeZone.getDefault()).isAfterNow()) {
                    dataLL.getMainEditText().setText(examToEdit.getLocaleDate());
                }
            } else {
                dataLL.getMainEditText().setText("");
            }

            profLL.getMainEditText().setText(examToEdit.getProfessor());
            noteLL.getMainEditText().setText(examToEdit.getNote());
        }
    }

    private void initNativeAds() {

        // Skipped entirely when the no-ads unlock is active; the template view is made visible
        // only once an ad has loaded.
        if (!ProStatus.isNoAdsUnlocked()) {
            final TemplateView adTemplateView = findViewById(R.id.nativeAdTemplateView);
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id));
            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        // OnLoadedListener implementation.
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Show the ad.
                            adTemplateView.setVisibility(View.VISIBLE);
                            // Transparent backgrounds for the ad body and its button, with black
                            // button text.
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().withCallToActionBackgroundColor(new ColorDrawable(NewExamActivity.this.getColor(R.color.transparent)))
                                    .withMainBackgroundColor(new ColorDrawable(NewExamActivity.this.getColor(R.color.transparent)))
                                    .withCallToActionTypefaceColor(getColor(R.color.black)).build();
                            adTemplateView.setBackgroundColor(NewExamActivity.this.getColor(R.color.transparent));
                            adTemplateView.setStyles(styles);
                            adTemplateView.setNativeAd(nativeAd);
                        }
                    });
            // A failed load is only logged; this code does not make the template view visible in
            // that case.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Log the failure.
                    Log.d("DashboardFragment", "Error when loading native ad");
                }
            }).build();
            adLoader.loadAd(UiUtils.buildAdRequest(this));
        }
    }

    private void initSaveButton() {

        saveBtn = (Button) findViewById(R.id.saveButton);
        // Starts disabled; only the watchers set up in initTextWatchers enable it.
        saveBtn.setEnabled(false);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // RECUPERA DATI DALLA VIEW

                String examName = nomeLL.getMainEditText().getText().toString();
                // Decimal commas become points before conversion, so a typed 27,5 reaches
                // toStoredGrade as 27.5; credits get the same replacement, e.g. 7,5 becomes 7.5.
                String examResultStr = UiUtils.toStoredGrade(votoLL.getMainEditText().getText().toString().replace(",", "."));
                String examCfuStr = CFULL.getMainEditText().getText().toString().replace(",", ".");

                // The displayed medium-format date is turned back into the stored millisecond
                // string.
                String examDate = UiUtils.mediumDateToMillis(dataLL.getMainEditText().getText().toString());

                String examProfessor = profLL.getMainEditText().getText().toString();
                String examNote = noteLL.getMainEditText().getText().toString();

                if (examProfessor == null) {
                    examProfessor = "";
                }

                if (examNote == null) {
                    examNote = "";
                }

                // crea un nuovo esame o modifica quello esistente

                if (examToEdit == null) {
                    // No exam was loaded, so a new record is built and stored, then the new-exam
                    // event is logged.
                    Exam exam = new Exam(examName, examResultStr, examCfuStr, examDate, examProfessor, examNote);
                    exam.save();
                    AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_exams), getString(R.string.google_an_new_exam), null);
                    Log.d("SALVATO ESAME", exam.getLogDescription());
                } else {
                    // Existing record: every field is overwritten from the form and the exam is
                    // marked done with is_done 1, the flag that the fragment's name-sorted queries
                    // filter on.
                    examToEdit.setName(examName);
                    examToEdit.setResult(examResultStr.replace(",", "."));
                    examToEdit.setCfu(examCfuStr);
                    examToEdit.setDate(examDate);
                    examToEdit.setProfessor(examProfessor);
                    examToEdit.setNote(examNote);
                    examToEdit.setIsDone(1);

                    examToEdit.save();

                    // Extras are present here because examToEdit is only set when they are; the
                    // flag decides between an edit log and a new-exam event.
                    if (!getIntent().getExtras().getBoolean(IS_EXAM_TO_ADD, false)) {
                        Log.d("MODIFICATO ESAME", examToEdit.getLogDescription());
                    } else {
                        AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_exams), getString(R.string.google_an_new_exam), null);
                        Log.d("AGGIUNTO ESAME", examToEdit.getLogDescription());

                    }

                }
                // The record is already saved at this point; what follows only decides whether an
                // ad is shown before closing.
                showRewardedAdsIfNeededAndSave();
            }
        });
    }

    private void initTextFields() {
        nomeLL = (MyCustomEditText) findViewById(R.id.nomeLayout);
        votoLL = (MyCustomEditText) findViewById(R.id.votoLayout);
        CFULL = (MyCustomEditText) findViewById(R.id.cfuLayout);
        dataLL = (MyCustomEditText) findViewById(R.id.dataLayout);
        profLL = (MyCustomEditText) findViewById(R.id.professorLayout);
        noteLL = (MyCustomEditText) findViewById(R.id.noteLayout);
    }

    // === Obbliga la compilazione dei campi per abilitare il pulsante di salva ===

    private void initTextWatchers() {
        // Professor and notes are left out of this list, so they may stay empty.
        final List<EditText> editTextList = new ArrayList<>();
        editTextList.add(nomeLL.getMainEditText());
        editTextList.add(votoLL.getMainEditText());
        editTextList.add(dataLL.getMainEditText());
        editTextList.add(CFULL.getMainEditText());

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rechecks all four fields, so clearing any one of them disables saving
                // again, whichever field changed.
                for (EditText editText : editTextList) {
                    if (editText.getText().length() == 0) {
                        saveBtn.setEnabled(false);
                        return;
                    }
                }
                saveBtn.setEnabled(true);
            }
        };

        for (EditText editText : editTextList) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addMainContent(R.layout.activity_new_exam);

        setToolbarWithTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.new_exam));
        showBackArrow();

        // Order matters: the fields must exist before the button and the watchers use them,
        // saveBtn must exist before a watcher can fire, and prefilling comes after the watchers so
        // its setText calls run them.
        initTextFields();
        initSaveButton();
        initTextWatchers();
        initExamToEdit();
        initNativeAds();

        loadRewardedVideoAd();

    }

    private void loadRewardedVideoAd() {
        if (!ProStatus.isNoAdsUnlocked()) {
            RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id),
                    UiUtils.buildAdRequest(this), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            // Stays null until this callback fires, so a save made before the ad
                            // has loaded closes without showing one.
                            mRewardedAd = rewardedAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mRewardedAd = null;
                        }
                    });
        }
    }

    private void showRewardedAdsIfNeededAndSave() {
        // Read after the save, so the count reflects the database including this change; a count
        // of 4 shows no ad, while 5 or more shows one if an ad is loaded and the user is not
        // ad-free.
        int nextAd = ExamStats.countDone();
        boolean shouldShowAd = !ProStatus.isAdFree() && nextAd >= 5;
        if (shouldShowAd && mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d(TAG, "Ad was dismissed.");
                    mRewardedAd = null;
                    // The exam is already saved, so the form closes whether or not the reward was
                    // earned; saving again would store it twice.
                    saveAndDismiss();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "Ad failed to show.");
                    saveAndDismiss();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d(TAG, "Ad was shown.");
                }
            });
            // The reward listener only records the reward in isRewarded; closing is driven by the
            // content callback above.
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    isRewarded = true;

                }
            });
        } else {
            // No ad is shown, so the activity closes straight away.
            saveAndDismiss();
        }
    }

    /**
     * Writes nothing, since the exam was stored in the save handler; this returns the launching
     * intent as data with RESULT_OK, which makes the fragment reload, and then closes the
     * activity.
     */
    private void saveAndDismiss() {
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
