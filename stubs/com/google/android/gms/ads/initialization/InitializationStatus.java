// Stand-in for Google Mobile Ads (AdMob): the state reported when the SDK has started.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
