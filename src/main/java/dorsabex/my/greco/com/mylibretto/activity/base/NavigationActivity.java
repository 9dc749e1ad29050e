/*
 * Activity shell that inflates activity_navigation, places each screen's layout inside its
 * mainContent frame, and runs an ad banner. Ads load in onCreate unless the no-ads reward is
 * unlocked. The banner is hidden again in onResume and in verifyNoAds once that reward holds. A
 * subclass can set dontShowAds before onCreate to skip loading.
 */
package dorsabex.my.greco.com.mylibretto.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyAdbanner;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;

public class NavigationActivity extends TransparentStatusBarActivity {
    private static final String TAG = "NavigationActivity";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    public MyAdbanner adBanner;
    private AdView adView;
    /**
     * Read by loadNewAd, so it must be set before super.onCreate to affect the first load.
     */
    public boolean dontShowAds = false;
    private FrameLayout mainContent;


    /**
     * Works only after onCreate, because mainContent is null before then. The view is inflated
     * without a parent, so the layout parameters of its XML root are not applied.
     */
    public void addMainContent(int content){
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dynamicView = inflater.inflate(content, null);

        // Add the dynamic view to the dynamic layout
        mainContent.addView(dynamicView);
    }

    public void hideAds(){
        adBanner.setVisibility(View.GONE);
    }

    /**
     * Loads an ad only when neither the unlocked reward nor dontShowAds blocks it; otherwise the
     * banner is hidden.
     */
    public void loadNewAd() {
        if(!(ProStatus.isNoAdsUnlocked()) && !dontShowAds) {
            AdRequest adRequest = UiUtils.buildAdRequest(this);
            adView.loadAd(adRequest);
        } else hideAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mainContent = findViewById(R.id.mainContent);
        adBanner = findViewById(R.id.adBanner);
        adView = adBanner.findViewById(R.id.adView);
        if(!ProStatus.isNoAdsUnlocked())
            loadNewAd();
            else adBanner.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(ProStatus.isNoAdsUnlocked()) hideAds();
    }


    public void verifyNoAds(){
        if(ProStatus.isNoAdsUnlocked()) hideAds();
    }
}
