/*
 * Shows the usage-data screen, where the user turns analytics collection on or off, reads a
 * message with terms and privacy links, and can copy their user id. onCreate adds the layout,
 * binds the views, and then builds the message, the switch and the id label. The switch forwards
 * every change to AnalyticsManager. Tapping the id label copies it to the clipboard.
 */
package dorsabex.my.greco.com.mylibretto.main_views.info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.firebase.auth.FirebaseAuth;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.AnalyticsManager;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.LinkUrls;

public class UsageDataActivity extends NavigationActivity {

    @Nullable @BindView(R.id.toolbar) Toolbar toolbar;
    @Nullable @BindView(R.id.mainMessageTV) TextView mainMessageTV;
    @Nullable @BindView(R.id.sendDataSwitcher) SwitchCompat sendDataSwitcher;
    @Nullable @BindView(R.id.scrollView) ScrollView scrollView;
    @Nullable @BindView(R.id.user_id_tv) TextView userIdTv;

        /*
    // ON CREATE
    */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_usage_data);
        // Binding happens after addMainContent, so the lookups run against the inserted layout.
        ButterKnife.bind(this);
        setToolbarWithTitle(toolbar, getString(R.string.usage_data));
        showBackArrow();
        initUI();
    }

    /*
    // INIT UI
    */

    private void initUI() {
        initMessage();
        initSwitcher();

        // FirebaseAuth returns null here when no user is signed in, and in that case the label
        // shows no text.
        String userId = FirebaseAuth.getInstance().getUid();
        userIdTv.setText(userId);
    }

    private void initMessage() {
        // The terms and policy strings are first inserted into the message and then passed again
        // to linkifyWithReplacement, which ties each link's URL to the text it replaces.
        String terms = getResources().getString(R.string.terms_conds_link);
        String policy = getResources().getString(R.string.privacy_policy_link);
        String formatString = getResources().getString(R.string.usage_data_message);
        String mainMsg = String.format(formatString, terms, policy, getString(R.string.send_usage_data));
        mainMessageTV.setText(mainMsg);
        // Without LinkMovementMethod, the link spans added below would not react to taps.
        mainMessageTV.setMovementMethod(LinkMovementMethod.getInstance());
        UiUtils.linkifyWithReplacement(mainMessageTV, terms, LinkUrls.termsAndConditionsUrl());
        UiUtils.linkifyWithReplacement(mainMessageTV, policy, LinkUrls.privacyPolicyUrl());
    }

    private void initSwitcher() {
        // The stored consent is applied before the listener is attached, so this initial
        // setChecked does not call enableCollection or disableCollection.
        sendDataSwitcher.setChecked(Settings.isAnalyticsAccepted(this));
        sendDataSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsManager.enableCollection(UsageDataActivity.this);
                } else {
                    AnalyticsManager.disableCollection(UsageDataActivity.this);
                }
            }
        });
    }

    @Optional
    @OnClick(R.id.user_id_tv)
    public void onUserIdClicked() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label's current text is copied under the clip label "User id", and a toast then
        // confirms the copy.
        ClipData clip = ClipData.newPlainText("User id", userIdTv.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_LONG).show();
    }
}
