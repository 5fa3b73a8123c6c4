package jbk.app.Coupleday;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Base of the splash screen: runs the opening-ad flow and then calls onAdEnd(). No ad service is
 * used here, so the flow ends right away.
 */
public abstract class JBLoadingAdActivity extends Activity {

	protected boolean mAPPDEAD = false;
	protected ProgressBar pb = null;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Looked up again each time the content changes, so subclasses get pb without finding it
		// themselves.
		pb = (ProgressBar) findViewById(R.id.progressBar);
	}

	/**
	 * nWaitSec is the opening ad's time limit in seconds; with no ad service the flow ends at once
	 * and does not read it.
	 */
	public void startApp(final ProgressBar pb, int nWaitSec) {
		if(pb != null) pb.setVisibility(View.VISIBLE);

		// Posted rather than called directly, so onAdEnd runs after the caller returns; mAPPDEAD
		// skips it if the activity was destroyed first.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(mAPPDEAD) return;
				if(pb != null) pb.setVisibility(View.GONE);
				onAdEnd();
			}
		});
	}

	public abstract void onAdEnd();

	@Override
	protected void onDestroy() {
		mAPPDEAD = true;
		super.onDestroy();
	}
}
