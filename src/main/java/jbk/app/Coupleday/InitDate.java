package jbk.app.Coupleday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Start-date screen. On first run (PR.mbInitStartDate) it creates the couple with the picked date
 * and opens MainActivity; later it moves the stored couple's date and refreshes the pages.
 */
public class InitDate extends Activity {

	DatePicker datePicker = null;
	DataMgr dataMgr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_date);

		dataMgr = new DataMgr(this);
		datePicker = (DatePicker) findViewById(R.id.datePicker);

		// The picker starts at today, or at the stored date when the date is being changed.
		Calendar dDate = Calendar.getInstance();
		if(!PR.mbInitStartDate)
			dDate = dataMgr.getCoupleData().dDate;
		datePicker.updateDate(dDate.get(Calendar.YEAR), dDate.get(Calendar.MONTH), dDate.get(Calendar.DAY_OF_MONTH));

		Button btnOk = (Button) findViewById(R.id.button1);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Commits a value still being typed into the picker.
				datePicker.clearFocus();
				Calendar dDate = Calendar.getInstance();
				// The time of day is set to midnight; the milliseconds keep their current value.
				dDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);

				if(PR.mbInitStartDate) {
					CoupleData data = new CoupleData();
					data.dDate = dDate;
					dataMgr.addCoupleData(data);
					startActivity(new Intent(InitDate.this, MainActivity.class));
				} else {
					CoupleData data = dataMgr.getCoupleData();
					data.dDate = dDate;
					dataMgr.modifyCoupleData(data, true);
					// Only the pages that exist are refreshed with the new date.
					if(PR.mFB != null) PR.mFB.refreshUI();
					if(PR.mFC != null) PR.mFC.resetUI();
				}
				finish();
			}
		});
	}
}
