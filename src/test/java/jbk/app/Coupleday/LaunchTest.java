/*
 * Robolectric tests of which screen the loading activity opens. Each test calls launch(), which
 * builds LoadingActivity, drains the main looper and returns the class name of the next activity
 * it started. With no saved couple, the test expects InitDate, FLAG_PASSWORD_RESET at 1, a refresh
 * alarm set inside hour 0 and no notification 10000. Once a CoupleData is stored through DataMgr,
 * it expects MainActivity and that notification.
 */
package jbk.app.Coupleday;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	Application app = RuntimeEnvironment.getApplication();

	String launch() {
		LoadingActivity act = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The looper is drained before the check so that activities started from posted work are
		// recorded too.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(act).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void newUserGoesToStartDateScreen() {
		assertEquals(InitDate.class.getName(), launch());
		assertTrue(PR.mbInitStartDate);
		assertEquals(1, new DataMgr(app).getFlagData(DataMgr.FLAG_PASSWORD_RESET, 0));
		// the daily refresh is scheduled just after midnight, and there is no card without a couple
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).peekNextScheduledAlarm());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(shadowOf(am).peekNextScheduledAlarm().triggerAtTime);
		// Only the hour is asserted, so any minute inside hour 0 of the firing day passes.
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(10000));
	}

	@Test
	public void savedCoupleGoesToMainScreenWithCard() {
		CoupleData data = new CoupleData();
		new DataMgr(app).addCoupleData(data);
		assertEquals(MainActivity.class.getName(), launch());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(10000));
	}
}
