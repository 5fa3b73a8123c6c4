/*
 * Renders a couple-day widget with the day count, two nicknames, two profile photos and a heart,
 * and a tap opens LoadingActivity. An update broadcast reaches onReceive, which queries every
 * widget id of this provider class and hands them to onUpdate, which calls updateAppWidget once
 * per id. Each call builds a new DataMgr, reads the couple record and widget flags, fills a
 * RemoteViews from layout widget41_2 and pushes it to that id. debugToast is a separate helper
 * that repeatedly re-shows one toast from a background thread.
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
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class BabyMCWidget51 extends AppWidgetProvider {

	/**
	 * Static and shared by all instances; onReceive and updateAppWidget both replace it, so it
	 * only holds the manager from the most recent call.
	 */
	private static DataMgr dataMgr = null;

	
	/**
	 * Read once when the receiver object is created; the language code chooses which suffix
	 * follows the day count.
	 */
	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage();
	String KOREAN = "ko";

	
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
         
        
        // Logs every broadcast this receiver gets, before the action is checked.
        Log.d("onReceive", "onReceive 호출!!");
        
        // Other actions are ignored and super.onReceive is not called, so the remaining
        // AppWidgetProvider callbacks are never dispatched. Ids are looked up for this class, not
        // taken from the intent, so every instance is redrawn at once.
        if(action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            dataMgr = new DataMgr(context);
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
            this.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

  /**
   * Shows msg as a long toast, then a background thread re-shows the same Toast object every 2
   * seconds, at most 100 more times, about 200 seconds in all; an interrupt during the sleep ends
   * the loop early.
   */
  public void debugToast(Context context,String msg){
    	
    	final Toast t = Toast.makeText(context, msg, Toast.LENGTH_LONG);
  		t.show();
    	Thread thread = new Thread(new Runnable() {
  			
  			@Override
  			public void run() {
  				int limit = 0;
				while(true) {
					if(limit >= 100)
						break;
					try {
						Thread.sleep(2000);
						t.show();
						limit++;
					} catch (InterruptedException e) {
						break;
					}
					
				}
				
  					}
  			
  		});
    	thread.start();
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
        // Without a couple record nothing is pushed and the widget keeps its previous views.
        if(mData == null) return;
   
        // Fallbacks when a flag is unset: white day and nickname text, opaque white border, fully
        // transparent background, nicknames on (1); the heart value, default 9, goes to PR as is.
        int nHeartColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_HEART_COLOR, 9);
        int nDayColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_DAY_COLOR, Color.parseColor("#ffffff"));
        int nBackColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_BACK_COLOR, Color.parseColor("#00000000"));
        int nBorderColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_BORDER_COLOR, Color.parseColor("#ffffffff"));
        int nNickNameOn = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_ON, 1);
        int nNickNameColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_COLOR, Color.parseColor("#ffffff"));
        dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_STYLE, 1);
        RemoteViews views = null;
        views = new RemoteViews(context.getPackageName(), R.layout.widget41_2);
        
        // HSVToColor always yields an opaque color, so alpha must be applied on its own. Example:
        // 0x40FFFFFF gives filter 0xFFFFFFFF and image alpha 64.
        int alpha = Color.alpha(nBackColor);
	    float[] hsv = new float[3];
	    Color.colorToHSV(nBackColor, hsv);
	    views.setInt(R.id.imageView, "setColorFilter", Color.HSVToColor(hsv));
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
	    	views.setInt(R.id.imageView, "setImageAlpha", alpha);
	    } else {
	    	views.setInt(R.id.imageView, "setAlpha", alpha);
	    }
	    
	    // One is added to the zero-based Calendar.MONTH, so a date in December passes 12; the last
	    // argument is the start-from-zero flag, default 0.
	    int nPassDay = BabyMCCalculator.getPassDay(
        			mData.dDate.get(Calendar.YEAR),
                    mData.dDate.get(Calendar.MONTH)+1,
                    mData.dDate.get(Calendar.DAY_OF_MONTH),
                    dataMgr.getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0)
        );
        
        if(mData.nZeroDayOn==0) {
        	if(languages.equals(KOREAN))
                views.setTextViewText(R.id.textView1, nPassDay + "일");
            else if(languages.equals("ja"))
                views.setTextViewText(R.id.textView1, nPassDay + "日");
            else if(languages.equals("zh") || languages.equals("zh-rTW"))
                views.setTextViewText(R.id.textView1, nPassDay + "天");
            else if(languages.equals("ru")) {
                // Russian plural forms: numbers ending in 1 (but not 11) take "день", those ending
                // in 2 to 4 (but not 12 to 14) take "дня", and every other number takes "дней".
                if(nPassDay % 10 == 1 && nPassDay % 100 != 11) {
                    views.setTextViewText(R.id.textView1, nPassDay + "день");
                } else if(nPassDay % 10 >= 2 && nPassDay % 10 <= 4 && nPassDay % 100 / 10 != 1) {
                    // For 112 the last digit 2 would match, but 112 % 100 / 10 is 1, so it falls
                    // through to дней; 22 gives дня.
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
                if(nPassDay==1) {
                    views.setTextViewText(R.id.textView1, nPassDay + context.getString(R.string.a_day));
                } else {
                    views.setTextViewText(R.id.textView1, nPassDay + context.getString(R.string.a_days));
                }
	   
            }
        } else {
             // Both start-date copies keep the current time of day because set() changes only the
             // date.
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
			 
			 // nDay is derived with nMonth, so getMonths has to run first.
			 int nDay=PR.getMonthDays(nowCal, startDate2, nMonth);
			 
                String ymdStr = PR.getYMDDisplayString(context, nMonth, nDay, nPassDay);
                views.setTextViewText(R.id.textView1, ymdStr);
                long nowTime = nowCal.getTimeInMillis();
    	        // The text gets a leading minus only if the start date is later than now and
    	        // nMonth is positive.
    	        if((startDate.getTimeInMillis()-nowTime) > 0 && nMonth > 0) {
    	        	views.setTextViewText(R.id.textView1,  "-"+ymdStr);
    	        } 
        }

       
        views.setTextColor(R.id.textView1, nDayColor);
        
        views.setImageViewResource(R.id.imageView3, PR.getWidgetHeartRes(nHeartColor));
        PR.setUpdateViewHeartColor(views, R.id.imageView3, nHeartColor);
        
        PR.setUpdateViewImgColor(views, R.id.imageView1back, nBorderColor);
        PR.setUpdateViewImgColor(views, R.id.imageView2back, nBorderColor);
        
        // Turning nicknames off empties both texts but leaves their color unchanged.
        if(nNickNameOn==0) {
            views.setTextViewText(R.id.textView13, "");
            views.setTextViewText(R.id.TextView10, "");
        } else {
            views.setTextViewText(R.id.textView13, mData.sNickName1);
            views.setTextViewText(R.id.TextView10, mData.sNickName2);
            views.setTextColor(R.id.textView13, nNickNameColor);
            views.setTextColor(R.id.TextView10, nNickNameColor);
        }
        
        // Bitmaps missing from the record are loaded from the saved profile files; a null result
        // leaves that ImageView as it was.
        if(mData.bmPicture1==null) mData.bmPicture1 = JBUtil.getImgBitmapFromFile(context, "couple_profile1.png");
        if(mData.bmPicture2==null) mData.bmPicture2 = JBUtil.getImgBitmapFromFile(context, "couple_profile2.png");
        if(mData.bmPicture1 != null) views.setImageViewBitmap(R.id.imageView1, mData.bmPicture1);
        if(mData.bmPicture2 != null) views.setImageViewBitmap(R.id.imageView2, mData.bmPicture2);
        
        Intent intent = new Intent(context, LoadingActivity.class);
        // Request code 0 and flags 0; tapping the root view opens LoadingActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);
        
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
