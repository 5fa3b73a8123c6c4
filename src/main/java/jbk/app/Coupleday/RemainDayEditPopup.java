/*
 * Shows a borderless, cancelable dialog for editing the two strings shown before and after the
 * remaining-day count. The constructor builds and shows the dialog itself, so creating the object
 * is all a caller does. Both text fields are filled from DataMgr. Tapping the back layer closes
 * the dialog without saving. The OK image stores both fields back through DataMgr, asks PR.mFB to
 * refresh when it is set, and then closes the dialog.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RemainDayEditPopup {

	Activity mAct = null;
	DataMgr dataMgr = null;
	String sDefaultFront = "";
	String sDefaultRear = "";
	
	RemainDayEditPopup(Activity act) {
		mAct = act;
		final Dialog dialog = new Dialog(mAct); 
		dataMgr = new DataMgr(mAct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window is transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setOwnerActivity(mAct);
		dialog.setContentView(R.layout.datetext_edit_popup); 
		dialog.setCancelable(true);

		// The string resources d_minus and d_end are passed as the fallback values for the two
		// stored keys.
		sDefaultFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, mAct.getString(R.string.d_minus));
		sDefaultRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, mAct.getString(R.string.d_end));

		final EditText edFront = dialog.findViewById(R.id.editText4);
		final EditText edRear = dialog.findViewById(R.id.editText5);


		RelativeLayout bLayer = dialog.findViewById(R.id.backLayer);
		bLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
				
		edFront.setText(sDefaultFront);
		edRear.setText(sDefaultRear);

		ImageView btnOk = dialog.findViewById(R.id.imageView53);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Either field may be stored empty, because nothing checks the text before it is
				// saved.
				sDefaultFront = edFront.getText().toString();
				if (sDefaultFront == null) sDefaultFront = "";
				sDefaultRear = edRear.getText().toString();
				if (sDefaultRear == null) sDefaultRear = "";
				dataMgr.setStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, sDefaultFront);
				dataMgr.setStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, sDefaultRear);
				// 남은일수 갱신
				if (PR.mFB != null) PR.mFB.refreshUI();
				dialog.dismiss();
			}
		});

		dialog.show();
		
	}
	
}
