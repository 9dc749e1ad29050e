// Stand-in for Google Mobile Ads (AdMob): callbacks about an ad load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
