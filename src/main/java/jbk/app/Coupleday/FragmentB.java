/*
 * Shows a couple's elapsed-day count, two profile pictures with nicknames, and a ring showing
 * progress toward the next upcoming anniversary. onCreateView inflates the layout, creates the
 * DataMgr, loads couple data, binds the views and ends by calling refreshUI. onStart posts a
 * delayed runnable that styles the ring and fills it from getPerDate, and refreshUI reruns that
 * runnable once it exists. Tapping a picture or nickname opens a menu that picks a gallery image
 * to crop into an oval, deletes the stored picture, edits a nickname in a popup, or opens
 * BioSettingActivity; nickname edits are saved through DataMgr and followed by a widget update
 * broadcast.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FragmentB extends Fragment{
	/**
	 * Set only in onAttach when the context is an Activity. Views, dialogs, file loads and intents
	 * all go through it, so it stays null if the fragment is attached some other way.
	 */
	private Activity activity;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	/**
	 * Read once when the fragment instance is created, so a locale change while the fragment lives
	 * is not picked up. Both day-count blocks compare the language code against these values.
	 */
	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage();
	String KOREAN  = "ko";								// 한국어 언어 코드
	
	TextView tvProgTop; TextView tvProgBottom; 
	/**
	 * Reloads couple data from storage and rewrites the nicknames, the progress captions and the
	 * day count, and refills the ring once onStart has set it up.
	 */
	public void refreshUI()
	{
		// Needs dataMgr and the text views from onCreateView. Calling this before onCreateView has
		// run would dereference null fields.
		mData = new CoupleData();
		mData = dataMgr.getCoupleData();

		tvNick1.setText(mData.sNickName1);
		tvNick2.setText(mData.sNickName2);

		 String sTopText = dataMgr.getStrFlagData(dataMgr.STR_FLAG_REMAIN_DAY_FRONT, getString(R.string.d_minus));
		 tvProgTop.setText(sTopText);
		 String sBottomText = dataMgr.getStrFlagData(dataMgr.STR_FLAG_REMAIN_DAY_REAR, getString(R.string.d_end));
		 tvProgBottom.setText(sBottomText);

		// Calendar months are zero-based, so one is added before handing the date to getPassDay.
		// The last argument is the stored zero-day flag, defaulting to 0 when unset.
		int Jday = BabyMCCalculator.getPassDay(mData.dDate.get(Calendar.YEAR),
				mData.dDate.get(Calendar.MONTH) + 1,
				mData.dDate.get(Calendar.DAY_OF_MONTH), dataMgr.getFlagData(dataMgr.FLAG_START_ZERO_DAY_ON, 0));
		// 모든 언어에서 경과 일수만 표시
		if (mData.nZeroDayOn == 0) {
			if (languages.equals(KOREAN))
				tvLoveDay.setText(Integer.toString(Jday));
			else if (languages.equals("ja"))
				tvLoveDay.setText(Integer.toString(Jday));
			else if (languages.equals("zh") || languages.equals("zh-rTW"))
				tvLoveDay.setText(Integer.toString(Jday));
			else if (languages.equals("ru"))
			{
				if (Jday == 1 || Jday == 0)
					tvLoveDay.setText(Integer.toString(Jday));
				else if (Jday == 2 || Jday ==3 || Jday ==4)
					tvLoveDay.setText(Integer.toString(Jday));
				else
					tvLoveDay.setText(Integer.toString(Jday));

			} else if (languages.equals("de")) {

				if (Jday == 1)
					tvLoveDay.setText(Integer.toString(Jday));
				else
					tvLoveDay.setText(Integer.toString(Jday));

			} else 
			{
				if (Jday == 1)					
					tvLoveDay.setText(Integer.toString(Jday));
				else
					tvLoveDay.setText(Integer.toString(Jday));
			}
		} else {
			// With nZeroDayOn set, a year/month/day string is built instead of the plain count.
			// set(y, m, d) leaves the hour and minute fields at the current time, so birthDay and
			// target differ from today only by date.
			Calendar today = Calendar.getInstance();
			Calendar birthDay = Calendar.getInstance();
			birthDay.set(mData.dDate.get(Calendar.YEAR), mData.dDate.get(Calendar.MONTH),
					mData.dDate.get(Calendar.DAY_OF_MONTH));

			int nMonth = PR.getMonths(today, birthDay);
			Calendar target = Calendar.getInstance();
			target.set(mData.dDate.get(Calendar.YEAR), mData.dDate.get(Calendar.MONTH),
					mData.dDate.get(Calendar.DAY_OF_MONTH));
			tvLoveDay.setText(PR.getYMDDisplayString(activity, nMonth, PR.getMonthDays(today, target, nMonth), Jday));
		}
		// ringUpdate is null until onStart has run. The first call from onCreateView therefore
		// skips the ring, and later calls refill it at once.
		if (ringUpdate != null) ringUpdate.run();
	}
	Runnable ringUpdate = null;

	@Override
	public void onStart() {
		super.onStart();
		// The runnable is stored in ringUpdate as it is posted, so refreshUI can rerun it.
		// Handler() binds to the calling thread's looper, and the body runs after 1000 ms.
		new Handler().postDelayed(ringUpdate = new Runnable() {
			public void run() {
				// Looked up through the activity, not the fragment view, so this only succeeds
				// once the layout is attached. It returns silently if the bar is missing.
				final CircularProgressBar progressBar = (CircularProgressBar) activity.findViewById(R.id.circularProgress);
				if (progressBar == null)
					return;
				
				progressBar.setProgressColor(Color.parseColor("#eeffffff"));
				progressBar.setProgressWidth(20);
				progressBar.showProgressText(false);
				progressBar.useRoundedCorners(true);

				// The anniversary list is reloaded on every run before getPerDate reads it.
				// getPerDate called before the first run would find dataList null.
				dataList = dataMgr.getAniversary(false);
				PerDate per = getPerDate();
				if (per != null) {
					progressBar.setProgress(per.nDayPer);
					// A zero remaining-day count fills the ring completely, whatever the computed
					// percentage was.
					if (per.nRemainDay == 0)
						progressBar.setProgress(100);
				}
			}

		}, 1000);
	}


	/**
	 * Walks dataList in list order and stops at the first entry whose getPassDay result minus one
	 * is not positive. That entry becomes the end date, and its magnitude becomes the remaining
	 * days. The start date is the previous entry's date, or the couple's start date when the match
	 * is the first entry. Returns null when the list is empty or every entry is skipped.
	 */
	public PerDate getPerDate() {
		int after = 0;
		PerDate ret = new PerDate();
		Calendar startDate = mData.dDate;
		Calendar endDate = null;
		String sAniversaryName = "";

		for (int i = 0; i < dataList.size(); i++) {
			aniversaryData data = dataList.get(i);
			int Jday = BabyMCCalculator.getPassDay(data.dDate.get(Calendar.YEAR),
					data.dDate.get(Calendar.MONTH) + 1, data.dDate.get(Calendar.DAY_OF_MONTH), 0) - 1;
			if (Jday > 0)
				continue;

			endDate = data.dDate;
			sAniversaryName = data.sName;
			after = Math.abs(Jday);
			if (i > 0) {
				aniversaryData before = dataList.get(i - 1);
				startDate = before.dDate;
			}
			break;
		}

		if (endDate == null)
			return null;

		// Only the magnitude is used, so the sign convention of getPassDay2 does not affect the
		// ratio. Example: before = -30 and after = 10 give total 40, so per = 30*100/40 = 75.
		int before = BabyMCCalculator.getPassDay2(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1,
				startDate.get(Calendar.DAY_OF_MONTH)) - 1;

		int total = Math.abs(before) + after;
		int per;
		// A zero total would divide by zero, so that case is reported as 100 percent.
		if (total != 0)
			per = (Math.abs(before) * 100) / total;
		else
			per = 100;

		ret.dStartDate = startDate;
		ret.dEndDate = endDate;
		ret.nDayPer = per;
		ret.nRemainDay = after;
		ret.sAniversaryName = sAniversaryName;

		return ret;
	}

		DatePicker datePicker; 	Calendar calendar;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The popup layout is inflated without being attached; only its DatePicker is looked
			// up from it.
			View rlMain = inflater.inflate(R.layout.fragment_b, container,
	    			false);			
			View relpop = inflater.inflate(R.layout.birthday_popup, container,
	    			false);			
					
			tvProgTop = (TextView) rlMain.findViewById(R.id.tvProgTopText);
			tvProgBottom = (TextView) rlMain.findViewById(R.id.tvProgBottomText);

			tvLoveDay = (TextView)rlMain.findViewById(R.id.tvLoveDay);
			tvLoveDay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PR.mbInitStartDate = false;
					Intent intent = new Intent(activity, InitDate.class);
					startActivity(intent);
				}
			});

			datePicker = (DatePicker)relpop.findViewById(R.id.dp3);

			// dataMgr is created here, so refreshUI, the dialogs and the ring runnable all depend
			// on onCreateView having run first.
			dataMgr = new DataMgr(activity);
			mData = new CoupleData();

			mData = dataMgr.getCoupleData();
			
			// Computes the same day text as refreshUI. The refreshUI call at the end of this
			// method rewrites tvLoveDay again.
			int Jday = BabyMCCalculator.getPassDay(mData.dDate.get(Calendar.YEAR), mData.dDate.get(Calendar.MONTH) + 1, mData.dDate.get(Calendar.DAY_OF_MONTH), dataMgr.getFlagData(dataMgr.FLAG_START_ZERO_DAY_ON, 0));
			// 모든 언어에서 경과 일수만 표시
			if (mData.nZeroDayOn == 0) {
				if (languages.equals(KOREAN))
					tvLoveDay.setText(Integer.toString(Jday));
				else if (languages.equals("ja"))
					tvLoveDay.setText(Integer.toString(Jday));
				else if(languages.equals("zh") || languages.equals("zh-rTW"))
					tvLoveDay.setText(Integer.toString(Jday));
				else if (languages.equals("ru"))
				{
					if(Jday == 1 ||Jday == 0)
						tvLoveDay.setText(Integer.toString(Jday));
					else if(Jday == 2 ||Jday == 3 || Jday == 4)
						tvLoveDay.setText(Integer.toString(Jday));
					else
						tvLoveDay.setText(Integer.toString(Jday));

				} else if (languages.equals("de"))	{

					if(Jday == 1)
						tvLoveDay.setText(Integer.toString(Jday));
					else
						tvLoveDay.setText(Integer.toString(Jday));

				} else
				{
					if(Jday == 1)
						tvLoveDay.setText(Integer.toString(Jday));
					else
						tvLoveDay.setText(Integer.toString(Jday));
				}
			} else {
				Calendar today = Calendar.getInstance();
				Calendar birthDay = Calendar.getInstance();

				birthDay.set(mData.dDate.get(Calendar.YEAR), mData.dDate.get(Calendar.MONTH), mData.dDate.get(Calendar.DAY_OF_MONTH));

				int nMonth = PR.getMonths(today, birthDay);

				Calendar target = Calendar.getInstance();
				target.set(mData.dDate.get(Calendar.YEAR), mData.dDate.get(Calendar.MONTH), mData.dDate.get(Calendar.DAY_OF_MONTH));
				tvLoveDay.setText(PR.getYMDDisplayString(activity, nMonth, PR.getMonthDays(today, target, nMonth), Jday));

			}


			ivProfile1 = (ImageView)rlMain.findViewById(R.id.ivProfile1);  // 프로파일사진
			ivProfile1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectDialogProfile(1);
				}
			});

			ivProfile2 = (ImageView)rlMain.findViewById(R.id.ivProfile2);  // 프로파일사진
			ivProfile2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectDialogProfile(2);
				}
			});
						
			// Profile pictures are loaded by file name. A null bitmap keeps the layout's default
			// image.
			Bitmap bitmap = JBUtil.getImgBitmapFromFile(activity, "couple_profile1.png");
			if(bitmap != null)
				ivProfile1.setImageBitmap(bitmap);

			bitmap = JBUtil.getImgBitmapFromFile(activity, "couple_profile2.png");
			if(bitmap != null)
				ivProfile2.setImageBitmap(bitmap);
			
			tvNick1 = (TextView)rlMain.findViewById(R.id.tvNickName1);
			tvNick1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectDialogProfile(1);
				}
			});
			tvNick2 = (TextView)rlMain.findViewById(R.id.tvNickName2);
			tvNick2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectDialogProfile(2);
				}
			});

			// Called only after all views, dataMgr and mData are set, because refreshUI writes to
			// them directly.
			refreshUI();

			return rlMain;
		}
		
		
		// 금일 기준 바구리(프로그레스바)를 정해주기 위함
		ArrayList<aniversaryData> dataList = null;

		TextView tvNick1; TextView tvNick2;
		ArcProgress arcProgress;
		DataMgr dataMgr;		DataMgr dataMgr2;
		/**
		 * Remembers which side, 1 or 2, a gallery pick is for, because the picked image arrives
		 * later in a separate callback.
		 */
		int nSelectProfile = 1;
		CoupleData mData = null;
		/**
		 * Request code passed to startActivityForResult and matched in onActivityResult.
		 */
		static final int PICK_FROM_GALLERY2 = 200;
		
		ImageView ivProfile1 = null; ImageView ivProfile2 = null;
		Calendar mCal1 = Calendar.getInstance();				Calendar mCal2 = Calendar.getInstance();
		TextView tvLoveDay;				coupleDate mCDate1 = null;	coupleDate mCDate2 = null;
		String sDate1 = null; 				String sDate2 = null;
		Uri mImageCaptureUri = null;
		
		/**
		 * Any value other than 1 is treated as side 2. Unlike onCreateView, the bitmap is applied
		 * even when the file load returns null.
		 */
		public void setProfileImg()
		{
			if(nSelectProfile == 1)
			{
				Bitmap bitmap = JBUtil.getImgBitmapFromFile(activity, "couple_profile1.png");
				ivProfile1.setImageBitmap(bitmap);
			}
			else
			{
				Bitmap bitmap = JBUtil.getImgBitmapFromFile(activity, "couple_profile2.png");
				ivProfile2.setImageBitmap(bitmap);
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Only a successful gallery pick goes on to cropping; cancelled picks and other
			// request codes are ignored here.
			if(requestCode == PICK_FROM_GALLERY2)
			{
				if(resultCode == Activity.RESULT_OK)
				{
					getCircleImgFromGallery(data);
				}
			}
		}
		
		public void getCircleImgFromGallery(Intent data)
		{		
			mImageCaptureUri = data.getData();

			if(mImageCaptureUri == null)		{
				Toast.makeText(activity, "Invalid image", Toast.LENGTH_SHORT).show();
				return;
			}

			// Fixed 10:10 ratio with an oval shape gives a circular crop. Because the crop is
			// started with the activity, its result is delivered to the activity's
			// onActivityResult, not this fragment's.
			CropImage.activity(mImageCaptureUri)
					.setGuidelines(CropImageView.Guidelines.ON)
					.setAspectRatio(10, 10)
					.setFixAspectRatio(true)
					.setCropShape(CropImageView.CropShape.OVAL)
					.start(activity);
		}
		
		public void runNamePopup(final int mDirection)
		{
			final Dialog dialog = new Dialog(activity);

			// The title bar is removed and the window background made transparent so the custom
			// layout supplies the whole look.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setOwnerActivity(activity);

			dialog.setContentView(R.layout.name_popup);

			final TextView tvConfirm = (TextView)dialog.findViewById(R.id.textView21); 
			
			RelativeLayout backLayer = (RelativeLayout)dialog.findViewById(R.id.backLayer);
			backLayer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Nickname views are re-bound from the activity's view tree so the confirm handler
			// updates what is on screen.
			tvNick1 = (TextView)activity.findViewById(R.id.tvNickName1);
			tvNick2 = (TextView)activity.findViewById(R.id.tvNickName2);
			
			// Tapping the OK text is what saves the entry. Tapping the back layer closes
			// without saving.
			tvConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EditText et = (EditText)dialog.findViewById(R.id.editText1);
					String sTmp = et.getText().toString();
					
					// Direction 1 edits the first nickname; any other value edits the second.
					// Empty input is stored as an empty string rather than left unchanged.
					if(mDirection == 1)
					{
						if(sTmp == null || sTmp.length() == 0)
							mData.sNickName1 = "";
						else
							mData.sNickName1 = sTmp;
						
						tvNick1.setText(mData.sNickName1);
					}
					else
					{
						if (sTmp == null || sTmp.length() == 0)
							mData.sNickName2 = "";
						else
							mData.sNickName2 = sTmp;
						
						tvNick2.setText(mData.sNickName2);
					}
					
					// 커플 데이터 저장
					dataMgr.modifyCoupleData(mData, false);
		
					// update widget 
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
					// Sent explicitly to BabyMCWidget51 with all of its current widget ids, so
					// every placed copy redraws with the new nickname.
					Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				    updateIntent.setClass(activity, BabyMCWidget51.class);
				    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(new ComponentName(activity, BabyMCWidget51.class)));
				    activity.sendBroadcast(updateIntent);
					PR.barAlarm(activity, dataMgr, null);
					
					dialog.dismiss();
				}
			});
			
			// The edit box is prefilled with the current nickname before the dialog is shown.
			EditText et = (EditText)dialog.findViewById(R.id.editText1);
			if(mDirection == 1)
				et.setText(mData.sNickName1);
			else
				et.setText(mData.sNickName2);
			
			dialog.setCancelable(true);	dialog.show();
		}
		
		public void selectDialogProfile(final int mDirection)
		{
			// The order of these items fixes the indices used below: 0 picks a picture, 1 deletes
			// it, 2 edits the nickname, and 3 opens BioSettingActivity.
			final String[] items = {getString(R.string.profile_pic), getString(R.string.profile_pic_del), 
					getString(R.string.profile_nickname), getString(R.string.birthday_add)};
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);

			ab.setTitle(getString(R.string.profile));
			ab.setCancelable(true);
			
			ab.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(whichButton == 0)
					{
						// Set before launching the picker, because onActivityResult and
						// setProfileImg rely on it to know which side the image belongs to.
						nSelectProfile = mDirection;
						Intent it = new Intent(Intent.ACTION_PICK);
				    	it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.CONTENT_TYPE);
				    	startActivityForResult(it, PICK_FROM_GALLERY2);
					}
			    	else if(whichButton ==1)
			    	{
			    		nSelectProfile = mDirection;
			    		if(nSelectProfile == 1)
			    		{
			    			// The view falls back to the placeholder drawable and the stored file
			    			// for that side is deleted through dataMgr.
			    			ivProfile1.setImageResource(R.drawable.person_back);
			    			dataMgr.deletePic("couple_profile1.png");
			    		}
			    		else
			    		{
			    			ivProfile2.setImageResource(R.drawable.person_back);
			    			dataMgr.deletePic("couple_profile2.png");
			    		}
			    	}
			    	else if(whichButton == 2)
			    	{
			    		runNamePopup(mDirection);
			    	}
					else
					{
						Intent bioIntent = new Intent(activity, BioSettingActivity.class);
						startActivity(bioIntent);
					}
				}
			});

			ab.show();
		}
					
}
