/*
 * Restores the app's widgets and alarms after a package replacement. It returns early for any
 * other broadcast action. For its own replacement, or for a replaced package with the exact name
 * checked below, it runs PR.checkZeroFlag and sends a widget update to BabyMCWidget51. It then
 * calls PR.barAlarm and PR.startOneDayAlarm, in that order.
 */
package jbk.app.Coupleday;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpdateReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Uri packageData = intent.getData();
		// MY_PACKAGE_REPLACED carries no data
		String packageName = packageData != null ? packageData.getSchemeSpecificPart() : null;

		String intentAction = intent.getAction();
		
		// For any other action the method returns before it creates DataMgr or touches any state.
		if ( !(intentAction.equals(Intent.ACTION_PACKAGE_REPLACED) || intentAction.equals(Intent.ACTION_MY_PACKAGE_REPLACED))) {
			return;
		}

		// Work runs for this app's own replacement, or when the package name matches this exact
		// string.
		if (intentAction.equals(Intent.ACTION_MY_PACKAGE_REPLACED) || "princ.lifestyle.CoupleWidget".equals(packageName)) {
			DataMgr dataMgr = new DataMgr(context);
			
			PR.checkZeroFlag(context, dataMgr); 
			
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			Intent updateWidget = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			// setClass makes this an explicit broadcast that only BabyMCWidget51 receives. If no
			// such widget is placed, the id array is empty and the broadcast is still sent.
			updateWidget.setClass(context, BabyMCWidget51.class);
	        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, BabyMCWidget51.class));
	        updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
	        context.sendBroadcast(updateWidget);
			
			PR.barAlarm(context, dataMgr, null); 

			// 하루마다 갱신 알람
			PR.startOneDayAlarm(context); 

		}


	}

}
