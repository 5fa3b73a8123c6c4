package jbk.app.Coupleday;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm PR.startOneDayAlarm sets for just after midnight: the day count has changed,
 * so the widgets and the status-bar card are redrawn and the next alarm is set.
 */
public class AlwaysReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Other actions are ignored, so only the alarm's intent redraws and sets a new alarm.
		if(!"UPDATE_ALARM".equals(intent.getAction())) return;

		updateWidget(context, BabyMCWidget41.class);
		updateWidget(context, BabyMCWidget51.class);

		PR.barAlarm(context, new DataMgr(context), null);

		// The alarm fires once, so the next one is set here.
		PR.startOneDayAlarm(context);
	}

	/**
	 * Sends the widget class an update broadcast that carries all of its current widget ids.
	 */
	void updateWidget(Context context, Class<?> cls)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		Intent updateWidget = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		updateWidget.setClass(context, cls);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, cls));
		updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.sendBroadcast(updateWidget);
	}
}
