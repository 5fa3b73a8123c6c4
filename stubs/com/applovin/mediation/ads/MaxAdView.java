// Stand-in for AppLovin MAX's MaxAdView: no ad service is reachable here, so the banner stays empty.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    /**
     * This only logs, where MaxAdView requests an ad.
     */
    public void loadAd() {
        Log.d("MaxAdView", "No ad service: nothing to show for " + adUnitId);
    }

    public void destroy() {
    }
}
