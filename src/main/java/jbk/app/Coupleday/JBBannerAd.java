package jbk.app.Coupleday;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.kakao.adfit.ads.ba.BannerAdView;

/**
 * AdFit banner added to parent and loaded at once. The owner pauses, resumes and destroys
 * adfitBannerView with its activity.
 */
public class JBBannerAd {

	public BannerAdView adfitBannerView = null;

	public JBBannerAd(Activity act, RelativeLayout parent) {
		adfitBannerView = new BannerAdView(act);
		adfitBannerView.setClientId(JBUtil.AD_ADFIT);
		// Added with default layout params, after parent's other children.
		parent.addView(adfitBannerView);
		adfitBannerView.loadAd();
	}
}
