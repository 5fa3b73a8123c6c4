/*
 * Lets the user pick a birthday for each of two people, shown beside their profile photos, and
 * saves the pair. onCreate first sets both calendars to a fixed date, then overrides them with any
 * stored pair and fills the labels. Tapping a label opens a DatePickerDialog, whose listener
 * updates the matching string, calendar and label. OK saves only when both strings are set, then
 * opens MainActivity and closes this screen.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class BioSettingActivity extends Activity {

	TextView tvDate1 = null;
	TextView tvDate2 = null;
	ImageView ivCheck = null;
	Button btnOk = null;
	
	/**
	 * Format is year.month.day with a one-based month and no padding, e.g. 1993.6.15; they stay
	 * null until loaded from storage or picked, and OK refuses to save while either is null.
	 */
	String sDate1 = null;
	String sDate2 = null;
	CoupleData mData = null;
	DataMgr dataMgr = null;
	
	ImageView ivPerson1 = null;
	ImageView ivPerson2 = null;
	
	RelativeLayout rlTop = null;
	ImageView ivHeart = null;
	
	 /**
	  * They hold the date each picker opens at and the date later saved; the time of day set in
	  * onCreate stays because later updates touch only year, month and day.
	  */
	 Calendar	mCal1 = Calendar.getInstance();
	 Calendar	mCal2 = Calendar.getInstance();
	 
	 coupleDate mCDate = null;

	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			PR.setStatusBarColor(this);
			setContentView(R.layout.bio_setting);
			
			// Both pickers start at a fixed date with the time cleared, until stored dates or the
			// user replace it.
			mCal1.set(1993, Calendar.JUNE, 15, 0,0,0);
			mCal2.set(1993, Calendar.JUNE, 15, 0,0,0);

			
			dataMgr = new DataMgr(this);
			mData = dataMgr.getCoupleData();
			mCDate = dataMgr.getCoupleDate();
			tvDate1 = (TextView) findViewById(R.id.textView3);
			tvDate2 = (TextView) findViewById(R.id.TextView01);
			ivCheck = (ImageView) findViewById(R.id.ImageView03);
			btnOk = (Button) findViewById(R.id.button1);
		
			if(mCDate != null){

				// Reusing the stored string lets OK save straight away without opening either
				// picker.
				sDate1 = mCDate.slDate;

				tvDate1.setText(
						PR.getDisplayYMDY(this, mCDate.calLeft, false));
				// All three fields are set before any get, and Calendar recomputes lazily, so a
				// stored day such as the 31st is not rolled over by an interim month.
				mCal1.set(Calendar.YEAR, mCDate.calLeft.get(Calendar.YEAR));
				mCal1.set(Calendar.MONTH, mCDate.calLeft.get(Calendar.MONTH));
				mCal1.set(Calendar.DATE, mCDate.calLeft.get(Calendar.DATE));
				
				sDate2 = mCDate.srDate;

				tvDate2.setText(
						PR.getDisplayYMDY(this, mCDate.calRight, false));
				mCal2.set(Calendar.YEAR, mCDate.calRight.get(Calendar.YEAR));
				mCal2.set(Calendar.MONTH, mCDate.calRight.get(Calendar.MONTH));
				mCal2.set(Calendar.DATE, mCDate.calRight.get(Calendar.DATE));
			}
			
			ivPerson1 = (ImageView) findViewById(R.id.imageView1);
			ivPerson2 = (ImageView) findViewById(R.id.ImageView01);
			
			rlTop = (RelativeLayout) findViewById(R.id.topLayout);
			ivHeart = (ImageView) findViewById(R.id.imageView2);

			ivPerson1.setImageBitmap(JBUtil.getImgBitmapFromFile(this, "couple_profile1.png"));
			ivPerson2.setImageBitmap(JBUtil.getImgBitmapFromFile(this, "couple_profile2.png"));
			
			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(sDate1 == null || sDate2 == null) {
						Toast.makeText(BioSettingActivity.this, getString(R.string.Please_enter_birthday), Toast.LENGTH_SHORT).show();
						return;
					}
					
					// The couple dates are written first, then each calendar goes to
					// _initBirthdayAniversary, with 0 for the first and 1 for the second.
					DataMgr mDataMgr = new DataMgr(BioSettingActivity.this);
					mDataMgr.addCoupleDate(sDate1, sDate2);
					mDataMgr._initBirthdayAniversary(mCal1, 0);
					mDataMgr._initBirthdayAniversary(mCal2, 1);
					
					Intent intent = new Intent(BioSettingActivity.this, MainActivity.class);
				    startActivity(intent);
				    
				    // Finishing removes this screen, so Back from MainActivity does not return
				    // here.
				    finish();
				}
			});
			
			
			tvDate1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The picker opens at mCal1's current date, so reopening it shows the last
					// choice.
					DatePickerDialog datePicker = new DatePickerDialog
							(BioSettingActivity.this, m_DateSetListener, 
									mCal1.get(Calendar.YEAR),
									mCal1.get(Calendar.MONTH),
									mCal1.get(Calendar.DATE)
									);
					datePicker.show();
					
				}
			});

			
			tvDate2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DatePickerDialog datePicker = new DatePickerDialog
							(BioSettingActivity.this, m_DateSetListener2, 
								mCal2.get(Calendar.YEAR),
								mCal2.get(Calendar.MONTH),
								mCal2.get(Calendar.DATE)
							);
					datePicker.show();
					
				}
			});
			

		}
		
		DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener(){
		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		            int dayOfMonth) {
		        // DatePicker months are zero-based, so one is added for the string while mCal1
		        // takes monthOfYear as is; June 15 1993 arrives as monthOfYear 5 and becomes
		        // 1993.6.15.
		        sDate1 = Integer.toString(year) + "."
		                + Integer.toString(monthOfYear + 1) + "."
		                + Integer.toString(dayOfMonth);
		        mCal1.set(Calendar.YEAR, year);
		        mCal1.set(Calendar.MONTH, monthOfYear);
		        mCal1.set(Calendar.DATE, dayOfMonth);
		        
		        tvDate1.setText(
						PR.getDisplayYMDY(BioSettingActivity.this, mCal1, false));
		    }
		};
		
		
		DatePickerDialog.OnDateSetListener m_DateSetListener2 = new DatePickerDialog.OnDateSetListener(){
		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		            int dayOfMonth) {
		        // Same conversion as the first listener, applied to the second person's string and
		        // calendar.
		        sDate2 = Integer.toString(year) + "."
		                + Integer.toString(monthOfYear + 1) + "."
		                + Integer.toString(dayOfMonth);
		        mCal2.set(Calendar.YEAR, year);
		        mCal2.set(Calendar.MONTH, monthOfYear);
		        mCal2.set(Calendar.DATE, dayOfMonth);
		        tvDate2.setText(
						PR.getDisplayYMDY(BioSettingActivity.this, mCal2, false));
		    }
		};
}
