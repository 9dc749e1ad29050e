// Stand-in for Google Mobile Ads (AdMob): the banner view, an empty FrameLayout usable in layouts;
// loading never brings an ad, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served and no listener is set on this view, so nothing follows. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Drops the view's content; an ad never fills it here, so there is nothing else to release. */
    public void destroy() {
        removeAllViews();
    }
}
