/*
 * Navigation activity that skips loading ads, because it sets dontShowAds before the parent's
 * onCreate reads it.
 */
package dorsabex.my.greco.com.mylibretto.activity.base;

import android.os.Bundle;

public class NoAdsActivity extends NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dontShowAds = true;
        super.onCreate(savedInstanceState);
    }
}
