/*
 * Draws a home-screen widget showing how long a couple has been together, with both nicknames,
 * both profile photos and a heart, and tapping it opens LoadingActivity. An update broadcast
 * reaches onReceive, which looks up every widget id of this provider class and passes them to
 * onUpdate. onUpdate calls updateAppWidget once per id, and each call reads the couple record and
 * style flags through a new DataMgr, fills one RemoteViews from layout widget41_2 and pushes it to
 * that id. No value carries over between updates.
 */
package jbk.app.Coupleday;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;

public class BabyMCWidget41 extends AppWidgetProvider {

	/**
	 * Static, so it is shared by every instance of this provider; onReceive and updateAppWidget
	 * both overwrite it, so it holds only the manager from the latest call.
	 */
	private static DataMgr dataMgr = null;
	
	/**
	 * The language code is read once, when this receiver object is constructed, and it picks the
	 * day-count suffix further down.
	 */
	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage();
	String KOREAN = "ko";
	
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
     
        // Only the update action is handled, and super.onReceive is not called, so other widget
        // broadcasts never reach the AppWidgetProvider callbacks. The ids come from a fresh query
        // for this class rather than from the intent, so every placed instance is refreshed
        // together.
        if(action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            dataMgr = new DataMgr(context);
            
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
            this.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if(appWidgetIds == null) return;
        final int n = appWidgetIds.length;
        for(int i=0; i<n; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        dataMgr = new DataMgr(context);
        CoupleData mData = dataMgr.getCoupleWidgetData();
        // With no stored couple record the method returns before appWidgetManager.updateAppWidget,
        // so the widget keeps the views it showed last.
        if(mData == null) return;
        // Stored settings win; otherwise day and nickname text are white, the border is opaque
        // white, the background is fully transparent and nicknames are shown (1). The heart value,
        // default 9, is passed unchanged to PR.
        int nHeartColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_HEART_COLOR, 9);
        int nDayColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_DAY_COLOR, Color.parseColor("#ffffff"));
        int nBackColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_BACK_COLOR, Color.parseColor("#00000000"));
        int nBorderColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_BORDER_COLOR, Color.parseColor("#ffffffff"));
        int nNickNameOn = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_ON, 1);
        int nNickNameColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_COLOR, Color.parseColor("#ffffff"));
        dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_STYLE, 1);
        RemoteViews views = null;
        views = new RemoteViews(context.getPackageName(), R.layout.widget41_2);
        
        // Tint and opacity are applied separately because Color.HSVToColor always returns an
        // opaque color. Example: 0x80FF0000 gives filter 0xFFFF0000 and alpha 128; the default
        // 0x00000000 gives alpha 0, an invisible background. setImageAlpha is used from API 16,
        // setAlpha below it.
        int alpha = Color.alpha(nBackColor);
	    float[] hsv = new float[3];
	    Color.colorToHSV(nBackColor, hsv);
	    views.setInt(R.id.imageView, "setColorFilter", Color.HSVToColor(hsv));
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
	    	views.setInt(R.id.imageView, "setImageAlpha", alpha);
	    } else {
	    	views.setInt(R.id.imageView, "setAlpha", alpha);
	    }
	    
	    // Calendar.MONTH is zero-based, so one is added before calling getPassDay; a start date in
	    // March passes month 3. The last argument is the stored start-from-zero flag, default 0.
	    int nPassDay = BabyMCCalculator.getPassDay(
        			mData.dDate.get(Calendar.YEAR),
                    mData.dDate.get(Calendar.MONTH)+1,
                    mData.dDate.get(Calendar.DAY_OF_MONTH),
                    dataMgr.getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0)
        );
        
        // A zero nZeroDayOn shows the plain count with a suffix appended directly after the
        // number; any other value shows the year-month-day text from the else branch.
        if(mData.nZeroDayOn==0) {
        	if(languages.equals(KOREAN))
                views.setTextViewText(R.id.textView1, nPassDay + "일");
            else if(languages.equals("ja"))
                views.setTextViewText(R.id.textView1, nPassDay + "日");
            else if(languages.equals("zh") || languages.equals("zh-rTW"))
                views.setTextViewText(R.id.textView1, nPassDay + "天");
            else if(languages.equals("ru")) {
                // In Russian, numbers ending in 1 (but not 11) take "день", those ending in 2 to 4
                // (but not 12 to 14) take "дня", and every other number, 0 too, takes "дней".
                if(nPassDay % 10 == 1 && nPassDay % 100 != 11) {
                    views.setTextViewText(R.id.textView1, nPassDay + "день");
                } else if(nPassDay % 10 >= 2 && nPassDay % 10 <= 4 && nPassDay % 100 / 10 != 1) {
                    views.setTextViewText(R.id.textView1, nPassDay + "дня");
                } else {
                    views.setTextViewText(R.id.textView1, nPassDay + "дней");
                }
               
            }
            
            else if(languages.equals("de")) {
                if(nPassDay == 1) {
                    views.setTextViewText(R.id.textView1, nPassDay + "Tag");
                } else {
                    views.setTextViewText(R.id.textView1, nPassDay + "Tage");
                }
            } else {
                // Every other language takes its suffix from string resources, with the singular
                // only for exactly 1, so 0 gets the plural.
                if(nPassDay==1) {
                    views.setTextViewText(R.id.textView1, nPassDay + context.getString(R.string.a_day));
                } else {
                    views.setTextViewText(R.id.textView1, nPassDay + context.getString(R.string.a_days));
                }
	   
            }
        } else {
             // set() only changes the date fields, so both start-date calendars keep the current
             // time of day. Two separate copies are built because the PR helpers are given their
             // own instances.
             Calendar nowCal = Calendar.getInstance();
			 Calendar startDate = Calendar.getInstance();
			 startDate.set(
			 	mData.dDate.get(Calendar.YEAR),
			 	mData.dDate.get(Calendar.MONTH), 
			 	mData.dDate.get(Calendar.DATE)
			 );
			 int nMonth = PR.getMonths(nowCal, startDate);
			 Calendar startDate2 = Calendar.getInstance();
			 startDate2.set(
			 	mData.dDate.get(Calendar.YEAR),
			 	mData.dDate.get(Calendar.MONTH), 
			 	mData.dDate.get(Calendar.DATE)
			 );
			 
			 int nDay=PR.getMonthDays(nowCal, startDate2, nMonth);
			 
                String ymdStr = PR.getYMDDisplayString(context, nMonth, nDay, nPassDay);
                views.setTextViewText(R.id.textView1, ymdStr);
                long nowTime = nowCal.getTimeInMillis();
    	        // The minus sign is prepended only when the start date lies after the current
    	        // moment and nMonth is above zero; otherwise the text set just above stays.
    	        if((startDate.getTimeInMillis()-nowTime) > 0 && nMonth > 0) {
    	        	views.setTextViewText(R.id.textView1,  "-"+ymdStr);
    	        } 
        }

       
        views.setTextColor(R.id.textView1, nDayColor);
        
        views.setImageViewResource(R.id.imageView3, PR.getWidgetHeartRes(nHeartColor));
        PR.setUpdateViewHeartColor(views, R.id.imageView3, nHeartColor);
        
        PR.setUpdateViewImgColor(views, R.id.imageView1back, nBorderColor);
        PR.setUpdateViewImgColor(views, R.id.imageView2back, nBorderColor);
        
        // When nicknames are off the texts are emptied and their color is left alone; any nonzero
        // value shows them.
        if(nNickNameOn==0) {
            views.setTextViewText(R.id.textView13, "");
            views.setTextViewText(R.id.TextView10, "");
        } else {
            views.setTextViewText(R.id.textView13, mData.sNickName1);
            views.setTextViewText(R.id.TextView10, mData.sNickName2);
            views.setTextColor(R.id.textView13, nNickNameColor);
            views.setTextColor(R.id.TextView10, nNickNameColor);
        }
        
        // Missing bitmaps are read from the profile image files; if a file also yields null, that
        // ImageView keeps its current image.
        if(mData.bmPicture1==null) mData.bmPicture1 = JBUtil.getImgBitmapFromFile(context, "couple_profile1.png");
        if(mData.bmPicture2==null) mData.bmPicture2 = JBUtil.getImgBitmapFromFile(context, "couple_profile2.png");
        if(mData.bmPicture1 != null) views.setImageViewBitmap(R.id.imageView1, mData.bmPicture1);
        if(mData.bmPicture2 != null) views.setImageViewBitmap(R.id.imageView2, mData.bmPicture2);
        
        // A tap anywhere on the root view launches LoadingActivity; request code 0 and no flags
        // are used.
        Intent intent = new Intent(context, LoadingActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);
        
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
