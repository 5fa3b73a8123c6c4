package jbk.app.Coupleday;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded ad: load() requests one, show() plays the loaded one and requests the next.
 */
public class PRRewardAd {

	public static String AD_REWARD = "YOUR_ADMOB_REWARD_AD_UNIT_ID";

	Activity mAct = null;
	RewardedAd mRewardedAd = null;

	public PRRewardAd(Activity act) {
		mAct = act;
	}

	public void load() {
		RewardedAd.load(mAct, AD_REWARD, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				// Kept until show uses it. After a failed load, show returns false.
				mRewardedAd = ad;
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				mRewardedAd = null;
			}
		});
	}

	/**
	 * Returns false when no ad is loaded. Otherwise shows it; listener.result(true) comes once the
	 * reward is earned.
	 */
	public boolean show(final PRRewardListener listener) {
		if(mRewardedAd == null) return false;

		// listener.result is only ever called with true here; no reward means no call.
		mRewardedAd.show(mAct, new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(RewardItem item) {
				listener.result(true);
			}
		});
		// An ad plays only once, so the next one is requested now.
		mRewardedAd = null;
		load();
		return true;
	}
}
