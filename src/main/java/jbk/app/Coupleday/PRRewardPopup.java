/*
 * Each create call builds and shows a new dialog on the stored activity. The popup shows no ad
 * itself, so whatever follows a confirm is left to the listener.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialog offering the reward ad; confirming calls listener.onExit(), cancelling only closes it.
 */
public class PRRewardPopup {

	Activity mAct = null;

	public PRRewardPopup(Activity act) {
		mAct = act;
	}

	public void create(final OnRewardListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		builder.setMessage(R.string.reward_msg);
		builder.setPositiveButton(R.string.reward_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onExit();
			}
		});
		// The cancel button reuses the exit dialog's cancel label.
		builder.setNegativeButton(R.string.exit_cancel, null);
		builder.show();
	}
}
