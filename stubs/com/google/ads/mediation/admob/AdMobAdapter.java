// Stand-in for the AdMob mediation adapter: only names the adapter whose extras an AdRequest holds.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
