// Stand-in for Kakao AdFit's BannerAdView: no ad service is reachable here, so the banner stays empty.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    private String clientId;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * This only logs, where AdFit's view requests a banner.
     */
    public void loadAd() {
        Log.d("BannerAdView", "No ad service: nothing to show for " + clientId);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
