package jbk.app.Coupleday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Exit dialog, with a banner preloaded by preLoadExitAd shown in it once that banner has loaded.
 */
public class JBPopupAd {

	/**
	 * Same contract as PR.OnExitListener, under this class's name.
	 */
	public interface OnExitListener extends PR.OnExitListener {
	}

	static AdView mExitAdView = null;
	static boolean mbExitAdLoaded = false;

	public static void preLoadExitAd(Activity act) {
		// The old banner is destroyed and the flag cleared, so the old banner's loaded state does
		// not carry over to the new one.
		if(mExitAdView != null) mExitAdView.destroy();
		mbExitAdLoaded = false;

		mExitAdView = new AdView(act);
		// 300x250 in dp.
		mExitAdView.setAdSize(new AdSize(300, 250));
		mExitAdView.setAdUnitId(JBUtil.ADMOB_FULL);
		mExitAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mbExitAdLoaded = true;
			}
		});
		mExitAdView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Confirming calls listener.onExit(); cancelling only closes the dialog.
	 */
	public static void exitPopup(Activity act, final OnExitListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage(R.string.exit_msg);

		// Until the banner has loaded, the dialog has only the message and the buttons.
		if(mbExitAdLoaded) {
			// The banner may still sit in the dialog shown last time.
			ViewGroup vParent = (ViewGroup) mExitAdView.getParent();
			if(vParent != null) vParent.removeView(mExitAdView);
			builder.setView(mExitAdView);
		}

		builder.setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onExit();
			}
		});
		builder.setNegativeButton(R.string.exit_cancel, null);
		builder.show();
	}
}
