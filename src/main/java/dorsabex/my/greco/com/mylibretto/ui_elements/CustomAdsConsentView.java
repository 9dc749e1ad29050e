/*
 * Asks the user whether ads may be personalized, as a dialog content view with two radio buttons,
 * a learn-more link and an OK button. showIfNeeded decides whether to show the dialog, builds it
 * and stores it in the view. onOkClicked then writes the choice to Settings, logs it and dismisses
 * the dialog. No choice is stored until OK is pressed, so an unforced call shows the dialog again
 * next time.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.LinkUrls;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;

public class CustomAdsConsentView extends LinearLayout {

  /**
   * These two strings are the only values onOkClicked stores as the ads choice.
   */
  public static final String CUSTOM_ADS_CHOICE_KEY = "CUSTOM_ADS_CHOICE";
  public static final String GENERAL_ADS_CHOICE_KEY = "GENERAL_ADS_CHOICE";

  /**
   * Set only by showIfNeeded. While it is null, the OK button does nothing.
   */
  MaterialDialog dialog;

  @BindView(R.id.customRadioButton)
  RadioButton customRadioButton;

  @BindView(R.id.generalRadioButton)
  RadioButton generalRadioButton;

  public CustomAdsConsentView(Context context) {
    super(context);
    setupViews();
  }

  public CustomAdsConsentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupViews();
  }

  public CustomAdsConsentView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupViews();
  }

  private void setupViews() {
    inflate(getContext(), R.layout.view_custom_ads_consent, this);
    ButterKnife.bind(this);

    // Keeps exactly one button checked. On any check it clears both buttons, then rechecks the one
    // whose tag is "0" (custom), or otherwise the general one. Unchecks arrive with isChecked
    // false and are ignored.
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          customRadioButton.setChecked(false);
          generalRadioButton.setChecked(false);

          // Both buttons need a tag, because getTag().equals is called on whichever button
          // changed.
          if (buttonView.getTag().equals("0")) {
            customRadioButton.setChecked(true);
          } else {
            generalRadioButton.setChecked(true);
          }
        }
      }
    };

    customRadioButton.setOnCheckedChangeListener(listener);
    generalRadioButton.setOnCheckedChangeListener(listener);

    // General is preselected only when a choice is stored and Settings says it is not the custom
    // one. With no stored choice, the custom option is the default.
    if (!Settings.isCustomAdsChoice(getContext()) && Settings.getCustomAdsChoice(getContext()) != null) {
      generalRadioButton.setChecked(true);
      customRadioButton.setChecked(false);
    } else {
      customRadioButton.setChecked(true);
      generalRadioButton.setChecked(false);
    }
  }

  public static void showIfNeeded(Context context, Boolean force) {
    // force skips every check and must not be null, because it is unboxed. Otherwise the dialog
    // appears only when no choice is stored, UiUtils reports a European country and no-ads is not
    // unlocked.
    if (force || (Settings.getCustomAdsChoice(context) == null && UiUtils.isEuropeanCountry(context) && !ProStatus.isNoAdsUnlocked())) {
      CustomAdsConsentView adsConsentView = new CustomAdsConsentView(context);
      adsConsentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // An unforced dialog is not cancelable, so OK is the way to close it. A forced dialog can be
      // dismissed without saving a choice.
      adsConsentView.dialog = new MaterialDialog.Builder(context)
              .title(null)
              .customView(adsConsentView, true)
              .positiveText(null)
              .cancelable(force)
              .build();
      adsConsentView.dialog.show();

      // Logged each time the dialog is actually shown.
      AnalyticsTracker.getInstance().logEvent(context.getString(R.string.google_an_custom_ads_alert), null, null);
    }
  }

  @OnClick(R.id.learnMoreTV)
  public void onLearnMoreClicked() {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LinkUrls.adPrivacyPolicyUrl()));
    // NEW_TASK lets the intent start from a context that is not an Activity.
    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    browserIntent.setPackage("com.android.chrome");
    try {
      getContext().startActivity(browserIntent);
    } catch (ActivityNotFoundException e) {
      // Chrome is probably not installed
      browserIntent.setPackage(null);
      // Retries with no package set, so any app that handles the link can open it.
      getContext().startActivity(browserIntent);
    }
  }

  @OnClick(R.id.okButton)
  public void onOkClicked() {
    if (dialog != null) {
      // Saves CUSTOM_ADS_CHOICE when the custom button is checked and GENERAL_ADS_CHOICE
      // otherwise, then logs the value read back from Settings.
      Settings.setCustomAdsChoice((customRadioButton.isChecked() ? CUSTOM_ADS_CHOICE_KEY : GENERAL_ADS_CHOICE_KEY), getContext());
      AnalyticsTracker.getInstance().logEvent(getContext().getString(R.string.google_an_custom_ads_choice), Settings.getCustomAdsChoice(getContext()), null);
      dialog.dismiss();
    }
  }

}
