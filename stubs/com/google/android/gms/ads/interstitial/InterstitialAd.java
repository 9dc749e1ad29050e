// Stand-in for Google Mobile Ads (AdMob): an interstitial ad; none is ever loaded here.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
