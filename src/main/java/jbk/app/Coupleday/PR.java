/*
 * Static helpers and process-wide state shared by the app's screens, widget and notification code.
 * setAdToday packs the current hour into a yyyyMMddHH integer that isVailAdToday and
 * isVailRewardAdToday read back through parseDateString to decide whether an ad may be shown
 * again. A second group does calendar arithmetic (whole months and leftover days between two
 * dates, the next monthly or yearly repeat of a date) and turns the counts into language-specific
 * labels. The rest tints ImageViews and RemoteViews, keyed by the same heart index used in
 * getWidgetHeartRes, and posts the ongoing status-bar notification. That notification is either
 * the normal or the secret layout, and both go on channel "75757472" under notification id 10000.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PR {
	/**
	 * Eighteen entries: indexes 0 and 1 both hold default_img_1, so from index 1 upward the
	 * position equals the number in the drawable name.
	 */
	public static int[] arResId = {R.drawable.default_img_1, R.drawable.default_img_1, R.drawable.default_img_2, R.drawable.default_img_3, 
		R.drawable.default_img_4, R.drawable.default_img_5, R.drawable.default_img_6, R.drawable.default_img_7, 
		R.drawable.default_img_8, R.drawable.default_img_9, R.drawable.default_img_10, R.drawable.default_img_11, 
		R.drawable.default_img_12, R.drawable.default_img_13, R.drawable.default_img_14, R.drawable.default_img_15, 
		R.drawable.default_img_16, R.drawable.default_img_17 };

	public static LoadingActivity loadingActivity;
	public static MyApplication myApplication;
	public static boolean IS_TEST = false;
	public static int version = 1;
	public static int TEST_YEAR = 2020; 
	public static int TEST_MONTH = 3; 
	public static int TEST_DAY = 10; 

	/**
	 * Set by createTempFileFromBitmap2 to the file it writes, before the copy runs, so it can
	 * point at a file that failed to be written.
	 */
	public static	Uri	mImageCaptureUri2			= null;
	public static final int Version = 10020;
	public static final int STAGE_MAX = 8;
	public static int ViewCnt = 0;
	public static boolean ISINAPP = false;
	public static boolean APP_DEADED = false;
	public static String SPIC_FOLDER = "Coupleday";
	public static String PACKAGE_NAME = "jbk.app.Coupleday";
	public static int ADOPTION = 9696;
	/**
	 * Each constant has a different value from 0 to 4, so a returned request code maps back to
	 * exactly one of them.
	 */
	public static final class requestCode {
		public static final int PICK_FROM_GALLERY = 0;
		public static final int CROP_FROM_GALLERY = 1;
		public static final int PICK_FROM_GALLERY2 = 2;
		public static final int CROP_FROM_GALLERY2 = 3;
		public static final int MAIN_PIC_PICK = 4;
	}

	public static	Bitmap						mCropBitmap					= null;

	public static	int							mImgLocation				= 0;

	public static	boolean						isFirst						= false;

	public static	boolean 					isFirstSetting				= false;
	public static	boolean						bFullAded					= false;
	public static	boolean						bFullAdEnable				= true;

	public static final int MAIN_PICTURE_CODE = 77;

	public static boolean mbBirthAdd1 = false;
	public static boolean mbBirthAdd2 = false;

	public static	boolean			 			mbDiaryChanged				= false;

	/**
	 * Written only by setThemeColor in this class; it stays 0 until that method gets an index from
	 * 0 to 15.
	 */
	public static	int				 			mThemeColor					= 0;

	public static interface OnExitListener {
		public void onExit();
	}

	public static	int				 			mSelectDefaultImageIdx		= 0;
	public static	boolean						mbInitStartDate				= true;
	public static	boolean						mbInitBirthDate				= true;

	/**
	 * No method in this class assigns these references. Because they are static, whatever object
	 * is stored here stays reachable for the life of the process until it is replaced or set to
	 * null.
	 */
	public static 	MainActivity 				mMainAct 					= null;
	public static 	FragmentA 					mFA 						= null;
	public static 	FragmentB 					mFB 						= null;
	public static 	FragmentC 					mFC 						= null;

	/**
	 * File names read back through JBUtil.getImgBitmapFromFile in barAlarm, which loads the two
	 * profile pictures when CoupleData has no cached bitmap.
	 */
	public static final String PATH_PROFILE_1 = "couple_profile1.png";
	public static final String PATH_PROFILE_2 = "couple_profile2.png";
	public static final String PATH_BACKGROUND = "couple_background.jpg";


	/**
	 * Gates reward ads on the stamp left by setAdToday(DataMgr, FLAG_LAST_REWARDAD_DAY). Within
	 * hour hours after the stamped hour, it allows views while FLAG_REWARDAD_VIEW_CNT is below 10.
	 * Once the window has passed, it resets the count and allows. The stamp itself is rewritten
	 * here only when it is not in the past. Example, hour = 1: a stamp of 2021030507 means 07:00.
	 * At 07:40 the gap is 40 min, so the answer depends on the count. At 08:10 the count is reset
	 * and true is returned.
	 */
	public static boolean isVailRewardAdToday(DataMgr aDataMgr, int hour) {

		int nData 			= aDataMgr.getFlagData(DataMgr.FLAG_LAST_REWARDAD_DAY, 0);
		// 0 is the default returned when the flag was never written, so a first run always allows
		// the ad.
		if(nData==0) {
			return true;
		} else {

			String sTime = ""+nData;

			// A stamp with fewer than ten digits is not a full yyyyMMddHH value, so the gate is
			// left open instead of being parsed.
			if(sTime.length() < 10) {	// 010 10 10 10 == 10자리
				return true;
			}
			
			// Minutes and seconds are set to zero, so the window is measured from the start of the
			// stamped hour.
			Calendar dDB = parseDateString(sTime);

			Calendar dToday = Calendar.getInstance();

			long nCheck = dDB.getTimeInMillis();
			long nNow = dToday.getTimeInMillis();

			long nGap = nNow - nCheck;

			if(nGap > 0) {

				// The product is computed in int before it widens to long, so hour must stay below
				// 597 or the window overflows.
				long nGapH = (hour*60*60*1000);

				// A view count of 10 or more inside the window blocks the ad; the count itself is
				// maintained outside this method.
				if(nGap < nGapH) {
					int nCnt 			= aDataMgr.getFlagData(DataMgr.FLAG_REWARDAD_VIEW_CNT, 0);
					if(nCnt< 10) {
						return true;
					} else {
						return false;
					}
				} else {
					// Only the counter is reset; the stamp keeps its old value, so every later
					// call past the window also resets and allows.
					aDataMgr.setFlagData(DataMgr.FLAG_REWARDAD_VIEW_CNT, 0);
				}

			} else {
				// A gap of zero or less means the stored hour is now or in the future, for example
				// after the device clock moved back. The stamp is rewritten to the current hour,
				// the count is cleared, and this call refuses.
				setAdToday(aDataMgr, DataMgr.FLAG_LAST_REWARDAD_DAY);
				aDataMgr.setFlagData(DataMgr.FLAG_REWARDAD_VIEW_CNT, 0);
				return false;
			}
		}
		return true;
	}

	/**
	 * Stores the current local time, to the hour, as a yyyyMMddHH integer under nActiveKey. Month,
	 * day and hour are zero-padded to two digits. Example: 5 March 2021 at 07:xx becomes
	 * 2021030507, which still fits in an int.
	 */
	public static void setAdToday(DataMgr aDataMgr, int nActiveKey) {
		Calendar dToday = Calendar.getInstance();
		int year 		= dToday.get(Calendar.YEAR);
		int month 		= dToday.get(Calendar.MONTH) + 1;
		int day 		= dToday.get(Calendar.DATE);
		int hour 		= dToday.get(Calendar.HOUR_OF_DAY);

		String sDate = year + "";

		if(month < 10)
			sDate += "0" + month;
		else
			sDate += month;

		if(day < 10)
			sDate += "0" + day;
		else
			sDate += day;

		if(hour < 10)
			sDate += "0" + hour;
		else
			sDate += hour;

		// The string is all digits by construction, so parseInt cannot fail here. Any later reader
		// must treat the value as ten digits.
		aDataMgr.setFlagData(nActiveKey, Integer.parseInt(sDate));
	}

	/**
	 * Formats cal as a date and, when bY is true, appends the weekday in parentheses taken from
	 * string resources. Korean, Japanese and Chinese get a year-first numeric form with
	 * zero-padded month and day. Every other language uses FileDateUtil.getModifiedDate.
	 */
	public static String getDisplayYMDY(Context context, Calendar cal, boolean bY) {

		String userLang = Locale.getDefault().getLanguage();
		
		String[] strWeek = new String[] {"("+context.getString(R.string.yo_il)+")", "("+context.getString(R.string.yo_wal)+")", "("+context.getString(R.string.yo_wha)+")",
				"("+context.getString(R.string.yo_su)+")", "("+context.getString(R.string.yo_mog)+")", "("+context.getString(R.string.yo_kim)+")", "("+context.getString(R.string.yo_to)+")" };
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes strWeek from 0. The
		// array must therefore keep Sunday first.
		int nWeek = cal.get(Calendar.DAY_OF_WEEK);

		String sLastString = strWeek[nWeek - 1];

		// Only the bare language code is compared. A locale whose language is none of these falls
		// into the FileDateUtil branch.
		if((!userLang.equals("ko"))&&(!userLang.equals("ja"))
				&&(!userLang.equals("zh"))
				&&(!userLang.equals("zh-rTW"))
				&&(!userLang.equals("zh-tTW"))
		) 		
		{

			if(bY)	{
				return FileDateUtil.getModifiedDate( cal.getTimeInMillis() ) + sLastString;
			}else {
				return FileDateUtil.getModifiedDate( cal.getTimeInMillis() );		
			}

		}else {
			// Month is 0-based in Calendar, hence the +1. Example for Korean, 5 March 2021 with
			// bY: "2021. 03. 05" followed by the weekday suffix.
			int y = cal.get( Calendar.YEAR );
			int m = cal.get( Calendar.MONTH ) + 1;
			int day = cal.get( Calendar.DAY_OF_MONTH );

			String sPar = "/";

			// Korean uses ". " as the separator; Japanese and Chinese use "/", giving
			// "2021/03/05".
			if(!userLang.equals("ko"))	{
				sPar = "/";
			}else {
				sPar = ". ";
			}

			String sReturn = "";
			sReturn +=  y;
			sReturn +=  sPar;
			if ( m < 10 ) {
				sReturn += "0";
			}
			sReturn += m;
			sReturn += sPar;
			if ( day < 10 ) {
				sReturn += "0";
			}
			sReturn +=   day;		

			if(bY)	{
				return sReturn + sLastString;
			}else {
				return sReturn;		
			}

		}

	}

	/**
	 * Parses a yyyyMMdd or yyyyMMddHH string by fixed character positions into a Calendar in the
	 * default time zone. Without an hour part, the hour defaults to 12. The input must hold at
	 * least eight digits; a shorter string throws StringIndexOutOfBoundsException and a non-digit
	 * throws NumberFormatException. Example: "2021030507" gives 5 March 2021, 07:00:00.
	 */
	public static Calendar parseDateString(String sDate) {

		Calendar cal = Calendar.getInstance();

		char[] c = new char[100];

		c[0] = sDate.charAt(0);
		c[1] = sDate.charAt(1);
		c[2] = sDate.charAt(2);
		c[3] = sDate.charAt(3);
		int y = Integer.parseInt(String.valueOf(c, 0, 4));

		// 월
		c[0] = sDate.charAt(4);
		c[1] = sDate.charAt(5);
		// Calendar months are 0-based, so "03" becomes 2.
		int m = Integer.parseInt(String.valueOf(c, 0, 2)) - 1;

		// 일
		c[0] = sDate.charAt(6);
		c[1] = sDate.charAt(7);
		int d = Integer.parseInt(String.valueOf(c, 0, 2));

		// 시간
		int h = 12;
		// Only characters 8 and 9 are read, so anything beyond ten characters is ignored.
		if(sDate.length() >= 9) {
			c[0] = sDate.charAt(8);
			c[1] = sDate.charAt(9);
			h = Integer.parseInt(String.valueOf(c, 0, 2));
		}

		// Minutes and seconds become 0, but the millisecond field keeps the value from
		// getInstance, so two parses of the same string can differ by under a second.
		cal.set(y, m, d, h, 0, 0);

		return cal;

	}

	/**
	 * Builds the "days passed" label for the default language. Korean, Japanese and Chinese print
	 * the signed value; the other branches use the absolute value. There is no space between
	 * number and word, and 1 takes the singular in the European branches. Example in English: 1 →
	 * "+1day", 5 → "+5days".
	 */
	public static String getPassedText(int nPassedDay) {

		String userLang = Locale.getDefault().getLanguage();

		String sRes = "";

		// Languages not listed fall to the English words in the final else.
		if(userLang.equals("ko"))	{
			sRes = nPassedDay + "일 지남";
		}else if(userLang.equals("ja")) {
			sRes = "+" + nPassedDay + "日";
		}else if(userLang.equals("zh")||userLang.equals("zh-rTW"))	{
			sRes = "已過" + nPassedDay + "天";
		}else if(userLang.equals("ru"))	{
			sRes = "\u0425+" + Math.abs(nPassedDay);
		}else if(userLang.equals("it"))	{
			if(Math.abs(nPassedDay)==1)
				sRes = "+" + Math.abs(nPassedDay) + "giorno";
			else
				sRes = "+" + Math.abs(nPassedDay) + "giorni";
		}else if(userLang.equals("fr"))	{
			if(Math.abs(nPassedDay)==1)
				sRes = "+" + Math.abs(nPassedDay) + "jour";
			else		
				sRes = "+" + Math.abs(nPassedDay) + "jours";
		}else if(userLang.equals("pt")) {
			if(Math.abs(nPassedDay) == 1)
				sRes = "+" + Math.abs(nPassedDay) + "dia";
			else			
				sRes = "+" + Math.abs(nPassedDay) + "dias";
		}else if(userLang.equals("es"))	{
			if(Math.abs(nPassedDay) == 1)
				sRes = "+" + Math.abs(nPassedDay) + "día";
			else
				sRes = "+" + Math.abs(nPassedDay) + "días";
		}else if(userLang.equals("de")) {
			if(Math.abs(nPassedDay) == 1)
				sRes = "+" + Math.abs(nPassedDay) + "Tag";
			else				
				sRes = "+" + Math.abs(nPassedDay) + "Tage";
		}else {
			if(Math.abs(nPassedDay) == 1)
				sRes = "+" + Math.abs(nPassedDay) + "day";
			else
				sRes = "+" + Math.abs(nPassedDay) + "days";
		}

		return sRes;
	}

	/**
	 * Builds the "days left" label. Every branch uses the absolute value, so a negative count from
	 * the caller renders the same as a positive one. Example in English: -1 → "1day left", 3 →
	 * "3days left".
	 */
	public static String getRemainText(int nPassedDay) {

		String userLang = Locale.getDefault().getLanguage();

		String sRes = "";

		if(userLang.equals("ko"))	{
			sRes = Math.abs(nPassedDay) + "일 남음";
		}else if(userLang.equals("ja")) {
			sRes = Math.abs(nPassedDay) + "日前";
		}else if(userLang.equals("zh")||userLang.equals("zh-rTW"))	{
			sRes = "剩下" + Math.abs(nPassedDay) + "天";
		}else if(userLang.equals("ru"))	{
			sRes = "\u0425-" + Math.abs(nPassedDay);
		}else if(userLang.equals("pt"))	{
			if(Math.abs(nPassedDay)==1)
				sRes = "Falta" + Math.abs(nPassedDay) + "dia";
			else
				sRes = "Faltam" + Math.abs(nPassedDay) + "dias";
		}else if(userLang.equals("it"))	{
			if(Math.abs(nPassedDay)==1)
				sRes = Math.abs(nPassedDay) + "giorno rimanenti";
			else
				sRes = Math.abs(nPassedDay) + "giorni rimanenti";
		}else if(userLang.equals("fr"))	{
			if(Math.abs(nPassedDay)==1)
				sRes = Math.abs(nPassedDay) + "jour restants";
			else
				sRes = Math.abs(nPassedDay) + "jours restants";
		}else if(userLang.equals("es"))	{
			if(Math.abs(nPassedDay)==1)
				sRes = "Falta" + Math.abs(nPassedDay) + "día";
			else
				sRes = "Faltan" + Math.abs(nPassedDay) + "días";
		}else if(userLang.equals("de"))	{
			if(Math.abs(nPassedDay)==1)
				sRes = "Noch" + Math.abs(nPassedDay) + "Tag";
			else
				sRes = "Noch" + Math.abs(nPassedDay) + "Tage";
		}else {
			if(Math.abs(nPassedDay)==1)
				sRes = Math.abs(nPassedDay) + "day left";
			else
				sRes = Math.abs(nPassedDay) + "days left";
		}

		return sRes;
	}

	/**
	 * A fully transparent colour hides the view instead of tinting it. Any other colour makes the
	 * view visible and applies it as the colour filter.
	 */
	public static void setImageColorFilter(ImageView aImageView, int aColorCode) {
		// The comparison is exact: only the value 0 hides the view, and a colour with alpha 0 but
		// non-zero RGB still shows it.
		if(aColorCode==Color.parseColor("#00000000")) {
			aImageView.setVisibility(View.INVISIBLE);
		} else {
			aImageView.setVisibility(View.VISIBLE);
			// Color.HSVToColor without an alpha argument rebuilds the colour as fully opaque. Any
			// partial transparency in aColorCode is therefore dropped from the filter.
			float[] f = new float[3];
			Color.colorToHSV(aColorCode, f);
			aImageView.setColorFilter(Color.HSVToColor(f));
		}
	}

	/**
	 * Removes the tint only; it does not touch visibility, so a view hidden by setImageColorFilter
	 * stays hidden.
	 */
	public static void setImageColorFilterDelete(ImageView aImageView) {
		aImageView.setColorFilter(null);
	}

	/**
	 * Returns a three-letter English weekday, independent of locale. Index DAY_OF_WEEK - 1 maps
	 * Sunday (1) to "SUN".
	 */
	public static String getYoilEn(Calendar dPer) 
	{

		String[] sWeekDays = {"SUN","MON","TUE","WED","THU","FRI","SAT"};

		int yoil = dPer.get(Calendar.DAY_OF_WEEK);

		return sWeekDays[yoil-1];
	}

	/**
	 * Takes a 1-based month, unlike Calendar. Month and day are zero-padded but the year is not,
	 * so (2021, 3, 5) gives "20210305" and year 999 would give a seven-character string.
	 */
	public static String convertYYYYMMDD(int nYear, int nMonth, int nDay) 
	{
		String sValue = nYear + "";		
		if(nMonth < 10 ) {
			sValue += "0"+ nMonth;
		}else {
			sValue += nMonth;
		}
		if(nDay < 10 ) {
			sValue += "0"+ nDay;
		}else {
			sValue += nDay;
		}

		return sValue;
	}

	/**
	 * Reads a Calendar and adds 1 to its 0-based month, so it produces the same yyyyMMdd form as
	 * the int overload.
	 */
	public static String convertYYYYMMDD(Calendar calendar)
	{
		String sValue = "";
		int nY = calendar.get(Calendar.YEAR);
		sValue += nY;
		int nM = calendar.get(Calendar.MONTH) + 1;
		if(nM < 10 ) {
			sValue += "0"+ nM;
		}else {
			sValue += nM;
		}
		int nD = calendar.get(Calendar.DAY_OF_MONTH);
		if(nD < 10 ) {
			sValue += "0"+ nD;
		}else {
			sValue += nD;
		}

		return sValue;		
	}

	/**
	 * Reports whether dPer falls on a monthly anniversary of dStartDate, counting the start date
	 * itself as month 0. The loop ends when the dates match (true) or when dPer is before the
	 * current candidate (false), so a dPer before the start returns false at once.
	 */
	public static boolean checkRepeatMonth(Calendar dStartDate, Calendar dPer) 
	{
		Calendar dTimeToday = Calendar.getInstance();
		int nD2 = dStartDate.get(Calendar.DAY_OF_MONTH);

		int idx = 1;
		// The candidate is set to 00:00:01 on the start day. Only year, month and day are compared
		// for a match, so the time of day of dPer matters only for the "already past" test.
		dTimeToday.set(dStartDate.get(Calendar.YEAR), dStartDate.get(Calendar.MONTH), nD2,0,0,1);
		boolean bExit = false;
		while (!bExit) {
			if(dPer.get(Calendar.YEAR) == dTimeToday.get(Calendar.YEAR) && dPer.get(Calendar.MONTH) == dTimeToday.get(Calendar.MONTH) && dPer.get(Calendar.DAY_OF_MONTH) == dTimeToday.get(Calendar.DAY_OF_MONTH)) {
				bExit = true;
				return true;
			}
			// The day match is checked first, so a dPer earlier on the matching day still returns
			// true before this test can end the loop.
			if(dPer.getTimeInMillis() < dTimeToday.getTimeInMillis()) {
				bExit = true;
				return false;
			}
			// Each step rebuilds from the start date and adds the full offset, so a month-end
			// clamp does not carry over. For example, from 31 Jan, +1 gives the last day of
			// February, while +2 gives 31 March rather than 28 March.
			dTimeToday.set(dStartDate.get(Calendar.YEAR), dStartDate.get(Calendar.MONTH), nD2,0,0,1);
			dTimeToday.add(Calendar.MONTH, idx++);
		}
		return false;
	}

	/**
	 * Finds the first date at start + k*nInterval months (k ≥ 0) that is not before today. It
	 * writes that year, month and day back into dStartDate as a side effect and returns the
	 * candidate. nInterval must be positive, or the loop never advances past a start date that is
	 * before today. Example: start 31 Jan 2021, interval 1, today 10 March 2021 → 28 Feb is passed
	 * over, and 31 March is returned.
	 */
	public static Calendar getRepeatMonthDate(Calendar dStartDate, int nInterval) 
	{
		Calendar dToday = Calendar.getInstance();
		Calendar dTimeToday = Calendar.getInstance();
		// Today is cut to 00:00:00 while candidates sit at 00:00:01. An occurrence falling on
		// today therefore counts as not yet passed and is returned.
		dToday.set(dToday.get(Calendar.YEAR), dToday.get(Calendar.MONTH), dToday.get(Calendar.DAY_OF_MONTH), 0,0,0);
		int nD2 = dStartDate.get(Calendar.DAY_OF_MONTH);

		int idx = nInterval;
		dTimeToday.set(dStartDate.get(Calendar.YEAR), dStartDate.get(Calendar.MONTH), nD2,0,0,1);
		boolean bExit = false;
		while (!bExit) {
			// The offset is always added to the original start date, never to the previous
			// candidate, so month-end clamping does not drift.
			if(dToday.getTimeInMillis() > dTimeToday.getTimeInMillis()) {
				dTimeToday.set(dStartDate.get(Calendar.YEAR), dStartDate.get(Calendar.MONTH), nD2,0,0,1);
				dTimeToday.add(Calendar.MONTH, idx);
				idx += nInterval;
			}else {
				bExit = true;
			}
		}
		// Only the date fields of dStartDate are changed; its time of day is left as it was.
		dStartDate.set(dTimeToday.get(Calendar.YEAR), dTimeToday.get(Calendar.MONTH), dTimeToday.get(Calendar.DAY_OF_MONTH));

		return dTimeToday;
	}	

	/**
	 * Yearly form of getRepeatMonthDate: it steps the start date one year at a time from the
	 * original until the result is not before today, then copies that date into dStartDate. A 29
	 * February start gives 28 February in non-leap years, through Calendar's clamping.
	 */
	public static Calendar getRepeatYearDate(Calendar dStartDate)
	{
		Calendar dToday = Calendar.getInstance();
		Calendar dTimeToday = Calendar.getInstance();
		dToday.set(dToday.get(Calendar.YEAR), dToday.get(Calendar.MONTH), dToday.get(Calendar.DAY_OF_MONTH), 0,0,0);

		int idx = 1;
		dTimeToday.set(dStartDate.get(Calendar.YEAR), dStartDate.get(Calendar.MONTH), dStartDate.get(Calendar.DAY_OF_MONTH),0,0,1);
		boolean bExit = false;
		while (!bExit) {
			if(dToday.getTimeInMillis() > dTimeToday.getTimeInMillis()) {
				dTimeToday.set(dStartDate.get(Calendar.YEAR), dStartDate.get(Calendar.MONTH), dStartDate.get(Calendar.DAY_OF_MONTH),0,0,1);
				dTimeToday.add(Calendar.YEAR, idx++);					
			}else {
				bExit = true;
			}
		}
		dStartDate.set(dTimeToday.get(Calendar.YEAR), dTimeToday.get(Calendar.MONTH), dTimeToday.get(Calendar.DAY_OF_MONTH));

		return dTimeToday;
	}	

	/**
	 * Tints a RemoteViews image by heart index, using the same colour table as setHeartImg. The
	 * filter is first reset to transparent. Indexes 0 to 17 get their own colour; any other index
	 * gets the same colour as index 15, whereas setHeartImg leaves the filter transparent in that
	 * case.
	 */
	public static void setUpdateViewHeartColor(RemoteViews RemoteView, int LayoutId, int nHeartTypeIndex)
	{
		RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#00000000"));

		if(nHeartTypeIndex == 0) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#ffffff"));
		}else if(nHeartTypeIndex == 1) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#3bbec0"));
		}else if(nHeartTypeIndex == 2) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#ea4c88"));
		}else if(nHeartTypeIndex == 3) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#4d6db0"));
		}else if(nHeartTypeIndex == 4) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#a35a9b"));
		}else if(nHeartTypeIndex == 5) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#825e51"));
		}else if(nHeartTypeIndex == 6) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#eac248"));
		}else if(nHeartTypeIndex == 7) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#000000"));
		}else if(nHeartTypeIndex == 8) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#bd4036"));
		}else if(nHeartTypeIndex == 9) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#e16088"));
		}else if(nHeartTypeIndex == 10) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#009688"));
		}else if(nHeartTypeIndex == 11) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#65b068"));
		}else if(nHeartTypeIndex == 12) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#ffb343"));
		}else if(nHeartTypeIndex == 13) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#607d8b"));
		}else if(nHeartTypeIndex == 14) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#3da1d8"));
		}else if(nHeartTypeIndex == 15) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#dd5c5c"));
		}else if(nHeartTypeIndex == 16) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#96525c"));
		}else if(nHeartTypeIndex == 17) {
			RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#ff7979"));
		}
		else RemoteView.setInt(LayoutId, "setColorFilter", Color.parseColor("#dd5c5c"));				
	}

	/**
	 * Sets mThemeColor from a theme index from 0 to 15; any other value leaves the previous colour
	 * in place. This table is keyed differently from the heart tables (theme 0 equals heart 1's
	 * colour, and theme 12 has no heart equivalent), so the two kinds of index are not
	 * interchangeable.
	 */
	public static void setThemeColor(int nMainTheme2) {

		if(nMainTheme2 == 0) {
			mThemeColor = Color.parseColor("#3bbec0");
		}else if(nMainTheme2 == 1) {
			mThemeColor = Color.parseColor("#ea4c88");
		}else if(nMainTheme2 == 2) {
			mThemeColor = Color.parseColor("#4d6db0");
		}else if(nMainTheme2 == 3) {
			mThemeColor = Color.parseColor("#a35a9b");
		}else if(nMainTheme2 == 4) {
			mThemeColor = Color.parseColor("#825e51");
		}else if(nMainTheme2 == 5) {
			mThemeColor = Color.parseColor("#eac248");
		}else if(nMainTheme2 == 6) {
			mThemeColor = Color.parseColor("#bd4036");
		}else if(nMainTheme2 == 7) {
			mThemeColor = Color.parseColor("#e16088");
		}else if(nMainTheme2 == 8) {
			mThemeColor = Color.parseColor("#009688");
		}else if(nMainTheme2 == 9) {
			mThemeColor = Color.parseColor("#65b068");
		}else if(nMainTheme2 == 10) {
			mThemeColor = Color.parseColor("#ffb343");
		}else if(nMainTheme2 == 11) {
			mThemeColor = Color.parseColor("#607d8b");
		}else if(nMainTheme2 == 12) {
			mThemeColor = Color.parseColor("#2e3641");
		}else if(nMainTheme2 == 13) {
			mThemeColor = Color.parseColor("#3da1d8");
		}else if(nMainTheme2 == 14) {
			mThemeColor = Color.parseColor("#dd5c5c");
		}else if(nMainTheme2 == 15) {
			mThemeColor = Color.parseColor("#96525c");
		}
	}

	/**
	 * Returns only the unit word for nDay, without the number. Russian uses 0 and 1 → one form,
	 * 2–4 → a second form, everything else → a third. This differs from the mod-10 rule in
	 * getYMDDisplayString, so 21 gets the third form here. German and the resource fallback use
	 * the singular for any value ≤ 1, including 0 and negatives.
	 */
	public static String getDayString(Context context, int nDay) 
	{

		String userLang = Locale.getDefault().getLanguage();

		if(userLang.equals("ko"))	{
			return "일";
		}else if(userLang.equals("ja")) {
			return "日";
		}else if(userLang.equals("zh")||userLang.equals("zh-rTW"))	{
			return "天";
		}else if(userLang.equals("ru"))	{
			// This Russian rule looks at the whole number, not its last digit.
			if(nDay == 1 || nDay == 0) {
				return "день";
			}else if(nDay == 2 || nDay == 3 || nDay == 4) {
				return "дня";
			}else {
				return "дней";
			}
		}else if(userLang.equals("de")) {
			if(nDay<=1) {
				return "Tag";
			}
			else {
				return "Tage";
			}
		}else {
			if(nDay<=1) {
				return context.getString(R.string.a_day);
			}
			else {
				return context.getString(R.string.a_days);
			}
		}
	}

	/**
	 * Counts whole months between two dates in either order. The first line swaps the arguments so
	 * that, from there on, startDate is the later date and endDate the earlier. Returns 0 when
	 * both are in the same calendar month.
	 */
	public static int getMonths(Calendar startDate, Calendar endDate) 
	{
		// Equal timestamps are not swapped, and the same-month test below then returns 0.
		if(endDate.getTimeInMillis() > startDate.getTimeInMillis()) return getMonths(endDate, startDate);

		int nResultMonth = 0;
		boolean bExit = false;

		Calendar dTimeToday = Calendar.getInstance();
		// Hours, minutes and seconds are cleared so that only the date of the earlier day matters.
		dTimeToday.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), 0,0,0);
		int lastDay = startDate.get(Calendar.DAY_OF_MONTH);

		int idx = 0;

		// This check must stay before the loop: the loop starts at +1 month and could never match
		// the earlier date's own month, so a same-month pair would never end.
		if(startDate.get(Calendar.YEAR) == dTimeToday.get(Calendar.YEAR) && startDate.get(Calendar.MONTH) == dTimeToday.get(Calendar.MONTH)) {
			bExit = true;
			return 0;
		}

		while (!bExit) {
			dTimeToday.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH),0,0,0);
			idx++;
			dTimeToday.add(Calendar.MONTH, idx);

			// Example: earlier 15 Jan, later 10 March. +1 gives 15 Feb (a different month); +2
			// gives 15 March, same month, but day 10 < 15, so the result is 1 month.
			if(startDate.get(Calendar.YEAR) == dTimeToday.get(Calendar.YEAR) && startDate.get(Calendar.MONTH) == dTimeToday.get(Calendar.MONTH)) {
				// The comparison is made against the clamped candidate day, so from 31 Jan to 28
				// Feb counts as one full month.
				if(lastDay >= dTimeToday.get(Calendar.DAY_OF_MONTH)) {
					bExit = true;
					return idx;
				} else {
					bExit = true;
					return (idx-1);
				}
			}
		}

		return nResultMonth;
	}

	/**
	 * Counts the days left over after nPassedMonth whole months, normally the value getMonths
	 * returned for the same dates. Like getMonths, the first line makes startDate the later date.
	 * A cursor starts at the earlier date plus nPassedMonth months and moves one day at a time
	 * while the later date's year, month or day is greater than the cursor's.
	 */
	public static int getMonthDays(Calendar startDate, Calendar endDate, int nPassedMonth) 
	{
		// The recursive call passes nPassedMonth through unchanged, so the month count does not
		// depend on argument order.
		if(endDate.getTimeInMillis() > startDate.getTimeInMillis()) return getMonthDays(endDate, startDate, nPassedMonth);

		int nResultDay = 0;
		boolean bExit = false;

		Calendar dTimeToday = Calendar.getInstance();
		dTimeToday.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), 0,0,0);
		// Example: earlier 15 Jan 2021, later 10 March 2021, nPassedMonth 1 → the cursor starts at
		// 15 Feb. It runs 14 days to 1 March and 9 more to 10 March, returning 23.
		dTimeToday.add(Calendar.MONTH, nPassedMonth);
		int nM2 = startDate.get(Calendar.MONTH);
		int nD2 = startDate.get(Calendar.DAY_OF_MONTH);

		while (!bExit) {
			// Each field is tested on its own, so the loop runs on while any one of the later
			// date's fields is larger. In the example it keeps going through 1–9 March because day
			// 10 is still larger.
			if(startDate.get(Calendar.YEAR) > dTimeToday.get(Calendar.YEAR) ||
					nM2 > dTimeToday.get(Calendar.MONTH) ||
					nD2 > dTimeToday.get(Calendar.DAY_OF_MONTH)
					) {
				dTimeToday.add(Calendar.DAY_OF_MONTH, 1);
				nResultDay++;
			}else {
				bExit = true;
			}
		}
		return nResultDay;
	}

	/**
	 * Builds the "elapsed" label. With no whole months, only nTotalPassedDay is shown. Otherwise the
	 * months are split into years and months plus nPassedDay, e.g. 14 months and 3 days becomes 1
	 * year, 2 months, 3 days.
	 */
	public static String getYMDDisplayString(Context context, int nPassedMonth, int nPassedDay, int nTotalPassedDay) 
	{
		// Filled only in the zero-month branch; the month branches build sRes instead.
		String sPassedDay = "";

		String userLang = Locale.getDefault().getLanguage();

		String sRes = "";

		// The zero-month branch shows the total day count and ignores nPassedDay.
		if(nPassedMonth == 0) {

			if(userLang.equals("ko"))	{
				sPassedDay = nTotalPassedDay + "일째";
			}else if(userLang.equals("ja")) {
				sPassedDay = nTotalPassedDay + "日";
			}else if(userLang.equals("zh")||userLang.equals("zh-rTW"))	{
				sPassedDay = nTotalPassedDay + "天";
			}else if(userLang.equals("ru"))	{
				// Russian plural by the last digits. 21 → "день" (ends in 1, not 11). 22 → "дня"
				// (ends in 2–4, tens digit not 1). 12 and 25 → "дней".
				if(nTotalPassedDay % 10 == 1 && nTotalPassedDay % 100 != 11) {
					sPassedDay = nTotalPassedDay + "день";
				}else if(nTotalPassedDay % 10 >= 2 && nTotalPassedDay % 10 <= 4 && nTotalPassedDay % 100 / 10 != 1) {
					sPassedDay = nTotalPassedDay + "дня";
				}else {
					sPassedDay = nTotalPassedDay + "дней";
				}
			}else if(userLang.equals("de")) {
				if(nTotalPassedDay==1) {
					sPassedDay = nTotalPassedDay + "Tag";
				}
				else {
					sPassedDay = nTotalPassedDay + "Tage";
				}
			}else {
				if(nTotalPassedDay==1) {
					sPassedDay = nTotalPassedDay + context.getString(R.string.a_day);
				}
				else {
					sPassedDay = nTotalPassedDay + context.getString(R.string.a_days);
				}
			}	

			return sPassedDay;
		} else {

			// Russian has its own branch because its year, month and day words each take one of
			// three plural forms.
			if(userLang.equals("ru"))	{
				// Months split into years and remainder. Example: 12 months and 1 day →
				// nPassedYear 1, nPassedMonth 0 → "1год 1день". The single space held in s2
				// separates year and day.
				if(nPassedMonth >= 12) {
					int nPassedYear = nPassedMonth / 12;
					nPassedMonth = nPassedMonth % 12;

					String s1 = "";
					if(nPassedYear == 1) {
						s1 = "год";
					}else if(nPassedYear == 2 || nPassedYear == 3 || nPassedYear == 4) {
						s1 = "года";
					}else {
						s1 = "лет";
					}

					String s2 = "";
					if(nPassedMonth > 0){
						if(nPassedMonth == 1) {
							s2 = " " + nPassedMonth + "месяц";
						}else if(nPassedMonth == 2 || nPassedMonth == 3 || nPassedMonth == 4) {
							s2 = " " + nPassedMonth + "месяца";
						}else {
							s2 = " " + nPassedMonth + "месяцев";
						}	
					} else {
						// With no remaining months, s2 holds only the space that separates the
						// year from the day part. With 0 days that space is left out, because the
						// zero-day case returns just the year.
						s2 = " ";
					}

					if( nPassedDay == 1) {
						if(nPassedMonth == 0)
							sRes = nPassedYear + s1 + s2 + nPassedDay + "день";
						else
							sRes = nPassedYear + s1 + s2 + " " + nPassedDay + "день";
					}else if( nPassedDay == 0) {
						if(nPassedMonth == 0)
							sRes = nPassedYear + s1;
						else
							sRes = nPassedYear + s1 + s2;
					}else if( nPassedDay == 2 || nPassedDay == 3 || nPassedDay == 4) {
						if(nPassedMonth == 0)
							sRes = nPassedYear + s1 + s2 + nPassedDay + "дня";
						else
							sRes = nPassedYear + s1 + s2 + " " + nPassedDay + "дня";
					}
					else {
						if(nPassedMonth == 0)
							sRes = nPassedYear + s1 + s2 + nPassedDay + "дней";
						else
							sRes = nPassedYear + s1 + s2 + " " + nPassedDay + "дней";
					}

				}
				else {

					// s2 ends with a space, so a month count with 0 days (sRes = s2) leaves a
					// trailing space in the label.
					String s2 = "";
					if(nPassedMonth>0) {
						if(nPassedMonth == 1) {
							s2 = nPassedMonth + "месяц" + " ";
						}else if(nPassedMonth == 2 || nPassedMonth == 3 || nPassedMonth == 4) {
							s2 = nPassedMonth + "месяца" + " ";
						}else {
							s2 = nPassedMonth + "месяцев" + " ";
						}
					}
					if( nPassedDay == 1) {
						sRes = s2 + nPassedDay + "день";
					}
					else if( nPassedDay == 0) {
						sRes = s2;
					}
					else if( nPassedDay == 2 || nPassedDay == 3 || nPassedDay == 4) {
						sRes = s2 + nPassedDay + "дня";
					}
					else {
						sRes = s2 + nPassedDay + "дней";
					}
				}

			}else {

				// Every other language: years first, then months and days only when non-zero.
				// Example, German, 14 months and 3 days → "1Jahr 2Monate 3Tage"; Japanese →
				// "1年2ヶ月3日".
				if(nPassedMonth >= 12) {	

					int nPassedYear = nPassedMonth / 12;
					nPassedMonth = nPassedMonth % 12;

					String s1 = "";
					if(userLang.equals("ko"))	{
						s1 = "년";
					}else if(userLang.equals("ja")) {
						s1 = "年";
					}else if(userLang.equals("zh")||userLang.equals("zh-rTW"))	{
						s1 = "年";
					}else if(userLang.equals("de"))	{
						if(nPassedYear==1)
							s1 = "Jahr";
						else
							s1 = "Jahre";
					}else {
						if(nPassedYear==1)
							s1 = context.getString(R.string.a_year);
						else
							s1 = context.getString(R.string.a_years);
					}

					// The year part is always present here because nPassedMonth ≥ 12 guarantees
					// nPassedYear ≥ 1.
					sRes = nPassedYear + s1;

					if(nPassedMonth > 0){
						String s2 = "";
						if(userLang.equals("ko"))	{
							s2 = " "+nPassedMonth + "개월";
						}else if(userLang.equals("ja")) {
							s2 = nPassedMonth + "ヶ月";
						}else if(userLang.equals("zh")||userLang.equals("zh-rTW"))	{
							s2 = nPassedMonth + "個月";
						}else if(userLang.equals("de"))	{
							if(nPassedMonth==1) {
								s2 =
									" " + nPassedMonth + "Monat";
							} else {
								s2 = " " + nPassedMonth + "Monate";
							}
						}else {
							if(nPassedMonth==1) {
								s2 =
									" " + nPassedMonth + context.getString(R.string.a_month);
							} else {
								s2 =
									" " + nPassedMonth + context.getString(R.string.a_months);
							}
						}
						sRes += s2;
					}

					if(nPassedDay > 0){
						String s3 = "";
						if(userLang.equals("ko"))	{
							s3 = " "+nPassedDay + "일째";
						}else if(userLang.equals("ja")) {
							s3 = nPassedDay + "日";
						}else if(userLang.equals("zh")||userLang.equals("zh-rTW"))	{
							s3 = nPassedDay + "天";
						}else if(userLang.equals("de"))	{
							if(nPassedDay==1) { 
								s3 =
									" "+nPassedDay + "Tag";
							} else {
								s3 = " "+nPassedDay + "Tage";
							}
						}else {
							if(nPassedDay==1) { 
								s3 =
									" "+nPassedDay + context.getString(R.string.a_day);
							} else {
								s3 = " "+nPassedDay + context.getString(R.string.a_days);
							}
						}
						sRes += s3;
					}

				} else {

					// Under a year, the month count is always shown and the day part only when
					// nPassedDay is non-zero.
					if(userLang.equals("ko"))	{
						if(nPassedDay == 0) {
							sRes = nPassedMonth + "개월";
						}else {
							sRes = nPassedMonth + "개월 " + nPassedDay + "일째";
						}
					}else if(userLang.equals("ja")) {
						if(nPassedDay == 0) {
							sRes = nPassedMonth + "ヶ月";
						}else {
							sRes = nPassedMonth + "ヶ月" + nPassedDay + "日";
						}
					}else if(userLang.equals("zh")||userLang.equals("zh-rTW"))	{
						if(nPassedDay == 0) {
							sRes = nPassedMonth + "個月";
						}else {
							sRes = nPassedMonth + "個月" + nPassedDay + "天";
						}
					}else if(userLang.equals("de"))	{

						String s2 = "";
						String s3 = "";

						if(nPassedMonth==1) { 
							s2 = "Monat";
						} else {
							s2 = "Monate";
						}

						// The 0 case sets the singular word, but that word is shown only when
						// nPassedDay is non-zero.
						if(nPassedDay==1 || nPassedDay==0) { 
							s3 = "Tag";
						} else {
							s3 = "Tage";
						}

						if(nPassedDay == 0) {	
							sRes = nPassedMonth+s2;
						}else {
							sRes = nPassedMonth+s2+" " + nPassedDay+s3;
						}
					}else {

						String s2 = "";
						String s3 = "";

						s2 = context.getString(R.string.a_months);
						s3 = context.getString(R.string.a_days);

						if(nPassedMonth==1) { 
							s2 = context.getString(R.string.a_month);
						} 

						if(nPassedDay==1 || nPassedDay==0) { 
							s3 = context.getString(R.string.a_day);
						} 

						if(nPassedDay == 0) {	
							sRes = nPassedMonth+s2;
						}else {
							sRes = nPassedMonth+s2+" " + nPassedDay+s3;
						}
					}

				}
			}

			return sRes;
		}
	}	

	/**
	 * Applies nColor to a RemoteViews image in two parts: the filter gets the colour made opaque
	 * (HSVToColor without alpha), and the original alpha is set on the view. A semi-transparent
	 * colour therefore fades the whole image rather than only the tint.
	 */
	public static void setUpdateViewImgColor(RemoteViews RemoteView, int LayoutId, int nColor)
	{
		int alpha = Color.alpha(nColor);
		float[] f = new float[3];
		Color.colorToHSV(nColor, f);

		RemoteView.setInt(LayoutId, "setColorFilter", Color.HSVToColor(f));

		// setImageAlpha exists on ImageView from Jelly Bean; older versions fall back to the
		// setAlpha method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			RemoteView.setInt(LayoutId, "setImageAlpha", alpha);
		}else {
			RemoteView.setInt(LayoutId, "setAlpha", alpha);
		}
	}

	/**
	 * Resets three entries in the "couplewidget" preferences: ZERO_DAY from 1 to 0, alarms to 0,
	 * and topbar to 1. Each key is written only when its value differs, and commit() saves
	 * synchronously. A ZERO_DAY value other than 0 or 1 is left unchanged.
	 */
	public static void checkZeroFlag(Context context, DataMgr mDataMgr) {

		SharedPreferences wflag = context.getSharedPreferences("couplewidget", Context.MODE_PRIVATE);
		int nFlag = wflag.getInt("ZERO_DAY", 0);
		if(nFlag==1) {
			SharedPreferences.Editor edit = wflag.edit();
			edit.putInt("ZERO_DAY", 0);
			edit.commit();
		}

		int nAlarms = wflag.getInt("alarms", 0);
		if(nAlarms!=0) {
			SharedPreferences.Editor edit = wflag.edit();
			edit.putInt("alarms", 0);
			edit.commit();
		}

		int nBar = wflag.getInt("topbar", 1);
		if(nBar!=1) {
			SharedPreferences.Editor edit = wflag.edit();
			edit.putInt("topbar", 1);
			edit.commit();
		}


	}

	/**
	 * Schedules the UPDATE_ALARM broadcast to AlwaysReceiver for about one second after the coming
	 * midnight. The intent and request code 0 are the same on every call, so AlarmManager replaces
	 * the earlier alarm instead of stacking a new one.
	 */
	public static void startOneDayAlarm(Context context) {
		Intent alarmIntent = new Intent(context, AlwaysReceiver.class);
		alarmIntent.setAction("UPDATE_ALARM");
		PendingIntent piAlarm = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// The time is set to 23:59:59, but milliseconds are kept from now. Adding 1001 ms
		// therefore lands between 00:00:00.001 and 00:00:01.000 of the next day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From Marshmallow, setExactAndAllowWhileIdle is used so Doze does not defer the
			// alarm. KitKat to Lollipop use setExact, and older versions use set, which was still
			// exact there.
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 1001,  piAlarm);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 1001,  piAlarm);
		}
		else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 1001,  piAlarm);
		}
	}

	/**
	 * On Android O and later, creates the silent notification channel (no sound, badge, lights or
	 * vibration) and points the builder at it. Both notification builders pass the same id literal
	 * to the NotificationCompat.Builder constructor, so it must match channelId here. Below O,
	 * neither the channel nor setChannelId is used.
	 */
	public static void createNotiChannel(NotificationManager notificationManager, NotificationCompat.Builder builder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = "75757472";
			CharSequence channelName = "Couple Widget";
			String description = "♡";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
			notificationChannel.setDescription(description);
			notificationChannel.setSound(null, null);
			notificationChannel.setShowBadge(false);
			notificationChannel.enableLights(false);
			notificationChannel.setLightColor(Color.GREEN);
			notificationChannel.enableVibration(false);
			notificationManager.createNotificationChannel(notificationChannel);							
			builder.setChannelId(channelId);
		}
	}

	/**
	 * Posts or removes the ongoing status-bar notification showing the day count, nicknames, both
	 * profile pictures and the heart. When FLAG_TAP_BAR is 0, the notification is cancelled. When
	 * secret mode is on, the work is handed to barAlarmSecret. Both variants use id 10000, so each
	 * post replaces the one before.
	 */
	public static void barAlarm(Context context, DataMgr mDataMgr, ArrayList<aniversaryData> mAniversaryDatas) {

		String userLang = Locale.getDefault().getLanguage();

		CoupleData coupleData = mDataMgr.getCoupleWidgetData();
		// Without couple data the method returns before touching the notification, so any existing
		// notification stays as it was.
		if(coupleData==null) return;

		//Get Settings
		int nNoti = mDataMgr.getFlagData(DataMgr.FLAG_TAP_BAR, 1);

		// 0 disables the bar; the default of 1 means a user who never set the flag sees it.
		if(nNoti==0) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(10000);
			return;
		}

		int nSecret = mDataMgr.getFlagData(DataMgr.FLAG_SECRET_ON, 0);
		if(nSecret==1) {
			barAlarmSecret(context, coupleData, mDataMgr, mAniversaryDatas);			// secret mode
			return;
		}

		PendingIntent pi;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, LoadingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent that reopens
		// LoadingActivity. CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead
		// of stacking another copy.
		pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		int nWidgetBColor = mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_BACK_COLOR, Color.parseColor("#00000000"));
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.noti_layer2);		
		// setOngoing(true) with setAutoCancel(false) keeps the notification from being swiped away
		// or removed on tap. The small icon uses the same heart index as the image inside the
		// layout.
		NotificationCompat.Builder builder = new NotificationCompat.Builder( context, "75757472")	   
				.setLocalOnly(true)   
				.setAutoCancel(false)   
				.setOngoing(true)
				.setSmallIcon(getWidgetHeartRes(coupleData.nWidgetHeartC))  
				.setSound(null)   
				.setVibrate(null)
				.setContentIntent(pi)
				.setWhen(System.currentTimeMillis())    
				.setContent(remoteView);


		PR.createNotiChannel(notificationManager, builder);
		Notification notification = builder.build();	

		remoteView.setInt(R.id.RelativeLayout01, "setBackgroundColor", nWidgetBColor);		
		// The start date's month is converted to 1-based for BabyMCCalculator.getPassDay.
		// FLAG_START_ZERO_DAY_ON is passed through to it.
		int nDay = BabyMCCalculator.getPassDay(coupleData.dDate.get(Calendar.YEAR), coupleData.dDate.get(Calendar.MONTH)+1, coupleData.dDate.get(Calendar.DAY_OF_MONTH), mDataMgr.getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0));

		if(userLang.equals("ko"))	{
			remoteView.setTextViewText(R.id.textView1, nDay + "일");
		}else if(userLang.equals("ja")) {
			remoteView.setTextViewText(R.id.textView1, nDay + "日");
		}else if(userLang.equals("zh")||userLang.equals("zh-rTW"))	{
			remoteView.setTextViewText(R.id.textView1, nDay + "天");
		}else if(userLang.equals("ru"))	{
			if(nDay == 1 || nDay == 0) {
				remoteView.setTextViewText(R.id.textView1, nDay + "день");
			}else if(nDay == 2 || nDay == 3 || nDay == 4) {
				remoteView.setTextViewText(R.id.textView1, nDay + "дня");
			}else {
				remoteView.setTextViewText(R.id.textView1, nDay + "дней");
			}
		}else if(userLang.equals("de"))	{
			if(nDay == 1) {
				remoteView.setTextViewText(R.id.textView1, nDay + "Tag");
			}
			else {
				remoteView.setTextViewText(R.id.textView1, nDay + "Tage");
			}
		}else {
			if(nDay == 1) {
				remoteView.setTextViewText(R.id.textView1, nDay + context.getString(R.string.a_day));
			}
			else {
				remoteView.setTextViewText(R.id.textView1, nDay + context.getString(R.string.a_days));
			}
		}
		remoteView.setTextColor(R.id.textView1, coupleData.nWidgetDayC);

		int nBorderColor 		= mDataMgr.getFlagData(DataMgr.FLAG_WHITE_BORDER, Color.parseColor("#ffffffff"));
		setUpdateViewImgColor(remoteView, R.id.imageView1back, nBorderColor);
		setUpdateViewImgColor(remoteView, R.id.imageView2back, nBorderColor);


		// Turning nicknames off blanks the two text views rather than hiding them, so the layout
		// keeps its spacing.
		int nNicknameON = mDataMgr.getFlagData(DataMgr.FLAG_NICKNAME, 1);
		if(nNicknameON==0) {
			remoteView.setTextViewText(R.id.textView13, "");
			remoteView.setTextViewText(R.id.TextView10, "");
		}else {
			remoteView.setTextViewText(R.id.textView13, coupleData.sNickName1);
			remoteView.setTextViewText(R.id.TextView10, coupleData.sNickName2);

			int nNicknameColor 		= mDataMgr.getFlagData(DataMgr.FLAG_NICKNAME_COLOR, Color.parseColor("#bbbbbb"));
			remoteView.setTextColor(R.id.textView13, nNicknameColor);
			remoteView.setTextColor(R.id.TextView10, nNicknameColor);
		}

		//Pic
		if(coupleData.bmPicture1 == null) 
		{
			// Bitmaps are loaded only when missing and stored back on coupleData. Later calls with
			// the same CoupleData reuse them; if loading returns null, that image view is left
			// unchanged.
			coupleData.bmPicture1			= JBUtil.getImgBitmapFromFile(context, PATH_PROFILE_1);
		}
		if(coupleData.bmPicture2 == null) 
		{
			coupleData.bmPicture2			= JBUtil.getImgBitmapFromFile(context, PATH_PROFILE_2);
		}

		if(coupleData.bmPicture1 != null) remoteView.setImageViewBitmap(R.id.ImageView01, coupleData.bmPicture1);
		if(coupleData.bmPicture2 != null) remoteView.setImageViewBitmap(R.id.ImageView011, coupleData.bmPicture2);


		//하트
		remoteView.setImageViewResource(R.id.imageView1, getWidgetHeartRes(coupleData.nWidgetHeartC));
		PR.setUpdateViewHeartColor(remoteView, R.id.imageView1, coupleData.nWidgetHeartC);

		// The id must stay 10000 to match the cancel above and the secret variant.
		notificationManager.notify(10000, notification);	 			

	}

	/**
	 * Secret-mode variant of barAlarm: it uses its own layout and R.drawable.none as the small
	 * icon, and shows the day count with free text instead of names, pictures and heart. The
	 * caller has already checked for null couple data and the bar flag.
	 */
	public static void barAlarmSecret(Context context, CoupleData coupleData, DataMgr mDataMgr,	ArrayList<aniversaryData> mAniversaryDatas) {					// 비밀모드

		String userLang = Locale.getDefault().getLanguage();

		PendingIntent pi;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, LoadingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		int nWidgetBColor = mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_BACK_COLOR, Color.parseColor("#00000000"));
		// Same channel, intent and ongoing settings as barAlarm, so switching modes replaces the
		// posted notification in place.
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.noti_layer_sc);		
		NotificationCompat.Builder builder = new NotificationCompat.Builder( context, "75757472")	   
				.setLocalOnly(true)   
				.setAutoCancel(false)   
				.setOngoing(true)
				.setSmallIcon(R.drawable.none)  
				.setSound(null)   
				.setVibrate(null)
				.setContentIntent(pi)
				.setWhen(System.currentTimeMillis())    
				.setContent(remoteView);


		PR.createNotiChannel(notificationManager, builder);
		Notification notification = builder.build();	

		remoteView.setInt(R.id.RelativeLayout01, "setBackgroundColor", nWidgetBColor);		
		int nDay = BabyMCCalculator.getPassDay(coupleData.dDate.get(Calendar.YEAR), coupleData.dDate.get(Calendar.MONTH)+1, coupleData.dDate.get(Calendar.DAY_OF_MONTH), mDataMgr.getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0));

		if(userLang.equals("ko"))
			remoteView.setTextViewText(R.id.textView1, nDay + "일");
		else if(userLang.equals("ja")) 
			remoteView.setTextViewText(R.id.textView1, nDay + "日");
		else if(userLang.equals("zh")||userLang.equals("zh-rTW"))
			remoteView.setTextViewText(R.id.textView1, nDay + "天");
		else if(userLang.equals("ru"))
		{
			if(nDay == 1 || nDay == 0) 
				remoteView.setTextViewText(R.id.textView1, nDay + "день");
			else if(nDay == 2 || nDay == 3 || nDay == 4) 
				remoteView.setTextViewText(R.id.textView1, nDay + "дня");
			else 
				remoteView.setTextViewText(R.id.textView1, nDay + "дней");
		}
		else if(userLang.equals("de")) 
		{
			if(nDay == 1)
				remoteView.setTextViewText(R.id.textView1, nDay + "Tag");
			else 
				remoteView.setTextViewText(R.id.textView1, nDay + "Tage");
		}
		else {
			if(nDay == 1)
				remoteView.setTextViewText(R.id.textView1, nDay + context.getString(R.string.a_day));
			else
				remoteView.setTextViewText(R.id.textView1, nDay + context.getString(R.string.a_days));
		}
		remoteView.setTextColor(R.id.textView1, coupleData.nWidgetDayC);

		// Without saved secret text, placeholder lines are shown: Korean for a Korean locale,
		// English for every other locale.
		SecretData mSecretData = mDataMgr.getSecretData();
		if(mSecretData != null) {
			remoteView.setTextViewText(R.id.textView18, mSecretData.text1);
			remoteView.setTextViewText(R.id.textView13, mSecretData.text2);
			remoteView.setTextViewText(R.id.TextView10, mSecretData.text3);
		}else {
			if(userLang.equals("ko")) {
				remoteView.setTextViewText(R.id.textView18, "커플 데이");
				remoteView.setTextViewText(R.id.textView13, "여기에 내용을");
				remoteView.setTextViewText(R.id.TextView10, "입력하세요");
			}else {
				remoteView.setTextViewText(R.id.textView18, "Subject");
				remoteView.setTextViewText(R.id.textView13, "text1");
				remoteView.setTextViewText(R.id.TextView10, "text2");
			}
		}

		notificationManager.notify(10000, notification);	 			

	}

	/**
	 * Sets the heart drawable for nHeartTypeIndex and tints it with the same colours as
	 * setUpdateViewHeartColor.
	 */
	public static void setHeartImg(ImageView aImageView, int nHeartTypeIndex) {
		aImageView.setImageResource( getWidgetHeartRes(nHeartTypeIndex) );
		// The filter is first cleared to transparent, so an index outside 0–17 shows the fallback
		// drawable with no tint.
		aImageView.setColorFilter(Color.parseColor("#00000000"));

		if(nHeartTypeIndex==0)
			aImageView.setColorFilter(Color.parseColor("#ffffff"));
		else if(nHeartTypeIndex==1)
			aImageView.setColorFilter(Color.parseColor("#3bbec0"));
		else if(nHeartTypeIndex==2)
			aImageView.setColorFilter(Color.parseColor("#ea4c88"));
		else if(nHeartTypeIndex==3)
			aImageView.setColorFilter(Color.parseColor("#4d6db0"));
		else if(nHeartTypeIndex==4)
			aImageView.setColorFilter(Color.parseColor("#a35a9b"));
		else if(nHeartTypeIndex==5)
			aImageView.setColorFilter(Color.parseColor("#825e51"));
		else if(nHeartTypeIndex==6)
			aImageView.setColorFilter(Color.parseColor("#eac248"));
		else if(nHeartTypeIndex==7)
			aImageView.setColorFilter(Color.parseColor("#000000"));

		else if(nHeartTypeIndex==8)
			aImageView.setColorFilter(Color.parseColor("#bd4036"));
		else if(nHeartTypeIndex==9)
			aImageView.setColorFilter(Color.parseColor("#e16088"));
		else if(nHeartTypeIndex==10)
			aImageView.setColorFilter(Color.parseColor("#009688"));
		else if(nHeartTypeIndex==11)
			aImageView.setColorFilter(Color.parseColor("#65b068"));
		else if(nHeartTypeIndex==12)
			aImageView.setColorFilter(Color.parseColor("#ffb343"));
		else if(nHeartTypeIndex==13)
			aImageView.setColorFilter(Color.parseColor("#607d8b"));

		else if(nHeartTypeIndex==14)
			aImageView.setColorFilter(Color.parseColor("#3da1d8"));
		else if(nHeartTypeIndex==15)
			aImageView.setColorFilter(Color.parseColor("#dd5c5c"));
		else if(nHeartTypeIndex==16)
			aImageView.setColorFilter(Color.parseColor("#96525c"));
		else if(nHeartTypeIndex==17)
			aImageView.setColorFilter(Color.parseColor("#ff7979"));

	}


	/**
	 * Finds the anniversary being counted toward and the progress to it. It takes the first list
	 * entry whose getPassDay value minus 1 is ≤ 0. The span starts at the entry before it in the
	 * list, or at the couple's start date for the first entry, so list order decides both the
	 * target and the span. Returns null when no entry qualifies.
	 */
	public static PerDate getPerDate(CoupleData coupleData,	ArrayList<aniversaryData> mAniversaryDatas)
	{
		PerDate  per 			= new PerDate();			

		int nPer;
		Calendar endDate 		= null;
		Calendar startDate 		= coupleData.dDate;
		boolean bFine 			= false;
		String sAniversaryName 	= "";
		int nRemainDay = 0;
		for(int i= 0; i<mAniversaryDatas.size(); i++) {
			aniversaryData data = mAniversaryDatas.get(i);	

			// The -1 shifts getPassDay's count by one day before the ≤ 0 test, and the absolute
			// value then becomes the days remaining.
			nRemainDay 	= BabyMCCalculator.getPassDay(data.dDate.get(Calendar.YEAR), data.dDate.get(Calendar.MONTH)+1, data.dDate.get(Calendar.DAY_OF_MONTH), 0);
			nRemainDay 	-= 1;

			if(nRemainDay <= 0) {
				endDate			= data.dDate;
				sAniversaryName = data.sName;
				nRemainDay = Math.abs(nRemainDay);
				per.sDate = data.sDate;
				// Only the immediately preceding list entry is used as the start, whether or not
				// it is earlier in time.
				if(i>0) {
					aniversaryData data2 = mAniversaryDatas.get(i-1);
					startDate = data2.dDate;
				}
				bFine = true;
				break;
			}
		}	

		// Returns null rather than an empty PerDate, so callers must null-check.
		if(bFine == false) {
			return null;
		}

		int nPassedDay  		= BabyMCCalculator.getPassDay(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH)+1, startDate.get(Calendar.DAY_OF_MONTH), 0);
		int nTotalDay 			= Math.abs(nPassedDay) + nRemainDay;
		// The percentage uses integer division. Example: 30 days passed and 70 remaining → 3000 /
		// 100 = 30. A zero-length span counts as complete (100) instead of dividing by zero.
		if(nTotalDay == 0) nPer = 100;
		else 
			nPer = Math.abs(nPassedDay)  * 100/nTotalDay;	

		per.dStartDate 			= startDate;
		per.dEndDate 			= endDate;
		per.nDayPer 			= nPer;				
		per.nRemainDay 			= nRemainDay;
		per.sAniversaryName 	= sAniversaryName;
		return per;
	}

	/**
	 * Formats with the default locale's digit grouping, e.g. 1234567 → "1,234,567" in an English
	 * locale.
	 */
	public static String getMoneyComma(long aValue) {
		NumberFormat f = NumberFormat.getNumberInstance(Locale.getDefault());
		return f.format(aValue);
	}	
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values. Example:
	 * 10 dp at density 2.75 → 27.5 + 0.5 → 28 px.
	 */
	public static int convertDipToPx(Context applicationContext, int dip){
	    return (int) (dip * applicationContext.getResources().getDisplayMetrics().density + 0.5f);
	}
	
		
	/**
	 * Rotates src by degree around its centre. With degree 0 or a null src, src is returned
	 * unchanged. If memory runs out, null is returned and src is not recycled.
	 */
	public static Bitmap rotate2(Bitmap src, int degree) {

	       Bitmap tmp = src;
	       if (degree != 0 && src != null) {
	       // Matrix object
	       Matrix matrix = new Matrix();
	       // Setting Rotate to Matrix
	       matrix.setRotate(degree, (float) src.getWidth() / 2, (float) src.getHeight() / 2);
	       // Bitmap 생성
	       Bitmap bmp = null;
	       // Bitmap 만들기
	       try{
	        // Rotation을 해 놓은, Matrix 적용된, Bitmap 을 만든다.
	        bmp = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, true);
	        // When createBitmap yields a different bitmap, src is recycled. Callers must then stop
	        // using src and keep only the return value.
	        if (bmp.hashCode() != src.hashCode()){
	          tmp.recycle();
	          tmp = bmp;
	        }
	       }
	       // 메모리가 부족하면 OutOfMemoryError 발생, 이 경우 null 반환
	       catch (OutOfMemoryError ex) {
	        tmp = null;
	       }
	       }
	       return tmp;

	}
	
	/**
	 * Writes aBmp to a fixed PNG in a folder on external storage, creating the folder when
	 * missing. When storage is not mounted, nothing is written, the URI field is untouched, and
	 * false is returned.
	 */
	public static boolean createTempFileFromBitmap2(Context aContext, Bitmap aBmp) {
		boolean result = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String absoultePath=Environment.getExternalStorageDirectory().getAbsolutePath();
			// myBabyW 폴더 만들기
			File dir = new File(absoultePath,"myBabyW");
			if(!dir.exists()){
				dir.mkdirs();
				Log.d("test", "else");
			}
			File file=new File(absoultePath+"/myBabyW/mybaby_temp2.png");
			// The URI is stored before the copy, so it is set even when copyFile returns false.
			mImageCaptureUri2 = Uri.fromFile(file);
			result = MyBabyBitmap.copyFile(aBmp, file);
		}

		return result;
	}	
	
	/**
	 * A null view is ignored. 0 shows the disabled check and any other value the enabled one.
	 */
	public static void setCheck(ImageView aImg , int aIsEnable){
		if(aImg==null) return;
		if(aIsEnable == 0){
			aImg.setImageResource(R.drawable.check_disable_b);
		}else{
			aImg.setImageResource(R.drawable.check_enable);
		}
	}
	
	/**
	 * Allows the ad unless the stamp under aActiveKey names the current clock hour. At most one
	 * allowed result therefore arises per hour, provided the caller stamps with setAdToday(Config,
	 * ...). Example: stamp 2021030507 → false from 07:00 to 07:59 on 5 March, true at 08:00.
	 */
	public static boolean isVailAdToday(Config config, int aActiveKey)
	{

		int nData 			= config.getFlagData(aActiveKey, 0);

		if(nData==0) 
		{
			return true;
		}else {
		
			String sTime = ""+nData;
			
			if(sTime.length() < 10) {	// 010 10 10 10 == 10자리				
				return true;
			}

			Calendar dDB = parseDateString(sTime);
		    
		    Calendar dToday = Calendar.getInstance();

		    // Any difference in year, month, day or hour allows the ad. A stamp in the future also
		    // allows it.
		    if( dToday.get(Calendar.YEAR) != dDB.get(Calendar.YEAR) ||
		    	 dToday.get(Calendar.MONTH) != dDB.get(Calendar.MONTH) ||
		    	 dToday.get(Calendar.DAY_OF_MONTH) != dDB.get(Calendar.DAY_OF_MONTH) ||
		    	 dToday.get(Calendar.HOUR_OF_DAY) != dDB.get(Calendar.HOUR_OF_DAY) 
		    	) 
		    { 
		    	return true;
		    }
		}
		return false;
	}	

	/**
	 * Config counterpart of setAdToday(DataMgr, ...); it writes the same yyyyMMddHH value, e.g.
	 * 2021030507 for 5 March 2021 at 07:xx.
	 */
	public static void setAdToday(Config config, int aActiveKey) {
		Calendar dToday = Calendar.getInstance();
		int year 		= dToday.get(Calendar.YEAR);
		int month 		= dToday.get(Calendar.MONTH) + 1;
		int day 		= dToday.get(Calendar.DATE);
		int hour 		= dToday.get(Calendar.HOUR_OF_DAY);

		String sDate = year + "";

		if(month < 10)
			sDate += "0" + month;
		else
			sDate += month;

		if(day < 10)
			sDate += "0" + day;
		else
			sDate += day;

		if(hour < 10)
			sDate += "0" + hour;
		else
			sDate += hour;


		config.setFlagData(aActiveKey, Integer.parseInt(sDate));
	}	
	
	/**
	 * Converts only the three plain rotation tags. Normal, undefined and the mirrored orientations
	 * all return 0.
	 */
	public static int exifOrientationToDegrees(int exifOrientation)
	{
	    if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
	    {return 90;}
	    else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
	    {return 180;}
	    else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
	    {return 270;}
	    return 0;
	}		
	
	public static void setStatusBarColor(Activity aActivity) {
	}	

	/**
	 * Returns a constant market-scheme string that depends on neither input nor locale.
	 */
	public static String getTalkString() {
		return "market://details?id=princ.lifestyle.CoupleWidget";
	}	
	
	/**
	 * Maps heart index 0–17 to its drawable; any other value falls back to the index-0 drawable.
	 * The same index drives the colours in setUpdateViewHeartColor and setHeartImg, so the three
	 * tables must change together.
	 */
	public static int getWidgetHeartRes(int nHeartC)
	{
		if(nHeartC==0) return R.drawable.white_heart;
		else if(nHeartC==1) return R.drawable.mint_heart;
		else if(nHeartC==2) return R.drawable.pink_heart;
		else if(nHeartC==3) return R.drawable.blue_heart;
		else if(nHeartC==4) return R.drawable.purple_heart;
		else if(nHeartC==5) return R.drawable.brown_heart;
		else if(nHeartC==6) return R.drawable.yellow_heart;
		else if(nHeartC==7) return R.drawable.black_heart;

		else if(nHeartC==8) return R.drawable.red_heart;	
		else if(nHeartC==9) return R.drawable.hotpink_heart;
		else if(nHeartC==10) return R.drawable.mint2_heart;
		else if(nHeartC==11) return R.drawable.green_heart;	
		else if(nHeartC==12) return R.drawable.lightyellow_heart;
		else if(nHeartC==13) return R.drawable.darkblue_heart;
		else if(nHeartC==14) return R.drawable.lightblue_heart;		
		else if(nHeartC==15) return R.drawable.lightred_heart;		
		else if(nHeartC==16) return R.drawable.darkred_heart;
		else if(nHeartC==17) return R.drawable.lightpink_heart;
		else
			return R.drawable.white_heart;		
	}
	
}
