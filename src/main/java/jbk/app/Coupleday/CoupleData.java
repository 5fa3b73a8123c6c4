package jbk.app.Coupleday;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Calendar;

/**
 * Holds the couple row: start date, nicknames, picture paths and options, the loaded pictures and
 * the widget colours (heart index 9 and day colour #777777 unless set).
 */
class CoupleData
{
	int nId;
	int nTheme;
	String sImgPath1;
	String sImgPath2;
	String sNickName1 = "";
	String sNickName2 = "";
	/**
	 * Holds the current time of day as well until it is set from storage or the picker.
	 */
	Calendar dDate = Calendar.getInstance();
	String sCoupleImgPath;
	int nCoupleImgOn;
	int nZeroDayOn;
	int nMonthsOn;
	int nPasswordOn;
	Bitmap bmPicture1;
	Bitmap bmPicture2;
	Bitmap bmPicture3;
	int nWidgetHeartC = 9;
	int nWidgetDayC = Color.parseColor("#777777");
}
