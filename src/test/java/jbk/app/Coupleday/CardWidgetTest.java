/*
 * Checks what the app shows outside its own screens: the ongoing status-bar card, the two
 * home-screen widget providers, the daily alarm that refreshes them, and the response to
 * package-update broadcasts. Each test saves a couple through DataMgr with saveCouple, sets
 * display flags, and then calls PR.barAlarm, sends a broadcast or calls UpdateReceiver directly.
 * It then reads back what was rendered. card inflates the card's RemoteViews and the widget shadow
 * gives each widget's view, and text, colour, res and picture pull single values out of either.
 * The default locale is pinned to English before each test, so strings such as "10 days" compare
 * as written, and it is restored afterwards.
 */
package jbk.app.Coupleday;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the status-bar card, the home-screen widgets, the daily refresh and the package update. */
@RunWith(RobolectricTestRunner.class)
public class CardWidgetTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the instance is built, before setUp changes it; JUnit builds a fresh instance
	 * for each test.
	 */
	Locale saved = Locale.getDefault();
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	/**
	 * The shadow lets tests create widget instances and read the view each one was last given.
	 */
	ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * Built in setUp, after the locale is pinned.
	 */
	DataMgr dm;

	@Before
	public void setUp() {
		Locale.setDefault(Locale.ENGLISH);
		dm = new DataMgr(app);
	}

	@After
	public void tearDown() {
		Locale.setDefault(saved);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves Ann and Bob, with two profile pictures; by default their first day was 9 days ago (day 10 today). */
	void saveCouple(int nZeroDayOn, Calendar date) throws Exception {
		CoupleData c = new CoupleData();
		if (date == null) {
			date = Calendar.getInstance();
			date.add(Calendar.DATE, -9);
		}
		c.dDate = date;
		// With 0 the start day counts as day 1, so a start nine days back reads "10 days", as
		// statusBarCard asserts.
		c.nZeroDayOn = nZeroDayOn;
		c.sNickName1 = "Ann";
		c.sNickName2 = "Bob";
		dm.addCoupleData(c);
		// Both profile picture files are written into the app's private files directory (mode 0,
		// overwriting), so card and widgets have pictures to load.
		for (String name : new String[] { PR.PATH_PROFILE_1, PR.PATH_PROFILE_2 }) {
			try (FileOutputStream out = app.openFileOutput(name, 0)) {
				Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	View card() {
		// getNotification returns null when no card is posted under id 10000; apply inflates the
		// RemoteViews into a real view tree.
		return shadowOf(nm).getNotification(10000).contentView.apply(app, new FrameLayout(app));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int colour(View v, int id) {
		return ((TextView) v.findViewById(id)).getCurrentTextColor();
	}

	static int res(View v, int id) {
		// getCreatedFromResId gives the drawable resource the image was loaded from, so the heart
		// choice is compared as a resource id.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static boolean picture(View v, int id) {
		// The tests treat a BitmapDrawable as a loaded profile picture.
		return ((ImageView) v.findViewById(id)).getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void statusBarCard() throws Exception {
		// With no couple saved yet, barAlarm must post nothing.
		PR.barAlarm(app, dm, null);
		assertNull("no card without a couple", shadowOf(nm).getNotification(10000));

		saveCouple(0, null);
		dm.setFlagData(DataMgr.FLAG_COUPLE_DAY_C, Color.GREEN);
		// The heart value 2 is checked against pink_heart both as the card's small icon and as its
		// heart image.
		dm.setFlagData(DataMgr.FLAG_COUPLE_HEART_C, 2);
		dm.setFlagData(DataMgr.FLAG_NICKNAME_COLOR, Color.BLUE);
		dm.setFlagData(DataMgr.FLAG_WIDGET_BACK_COLOR, Color.YELLOW);
		PR.barAlarm(app, dm, null);
		Notification n = shadowOf(nm).getNotification(10000);
		assertEquals("75757472", n.getChannelId());
		// The ongoing flag keeps the card from being swiped away.
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(R.drawable.pink_heart, n.getSmallIcon().getResId());
		View v = card();
		assertEquals("10 days", text(v, R.id.textView1));
		assertEquals(Color.GREEN, colour(v, R.id.textView1));
		assertEquals("Ann Bob", text(v, R.id.textView13) + " " + text(v, R.id.TextView10));
		assertEquals(Color.BLUE, colour(v, R.id.TextView10));
		assertTrue(picture(v, R.id.ImageView01) && picture(v, R.id.ImageView011));
		assertEquals(R.drawable.pink_heart, res(v, R.id.imageView1));
		assertEquals(Color.YELLOW, ((ColorDrawable) v.findViewById(R.id.RelativeLayout01).getBackground()).getColor());

		// FLAG_NICKNAME 0 blanks both names, so the two texts joined give "".
		dm.setFlagData(DataMgr.FLAG_NICKNAME, 0);
		PR.barAlarm(app, dm, null);
		assertEquals("", text(card(), R.id.textView13) + text(card(), R.id.TextView10));

		// In secret mode the day count stays, while the title and two lines show the placeholders
		// "Subject", "text1" and "text2" until setSecretData stores the user's own.
		dm.setFlagData(DataMgr.FLAG_SECRET_ON, 1);
		PR.barAlarm(app, dm, null);
		v = card();
		assertEquals("10 days", text(v, R.id.textView1));
		assertEquals("Subject text1 text2", text(v, R.id.textView18) + " " + text(v, R.id.textView13) + " " + text(v, R.id.TextView10));
		dm.setSecretData("Us", "line 1", "line 2");
		PR.barAlarm(app, dm, null);
		v = card();
		assertEquals("Us line 1 line 2", text(v, R.id.textView18) + " " + text(v, R.id.textView13) + " " + text(v, R.id.TextView10));

		// FLAG_TAP_BAR 0 removes the card altogether.
		dm.setFlagData(DataMgr.FLAG_TAP_BAR, 0);
		PR.barAlarm(app, dm, null);
		assertNull(shadowOf(nm).getNotification(10000));
	}

	@Test
	public void widgetsAreRegisteredAndRedrawnOnUpdate() throws Exception {
		List<String> providers = new ArrayList<>();
		// setPackage limits the query to this app's own receivers.
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
		// Every receiver of the update action must point its provider meta-data at an XML file
		// whose root tag names widget41_2 as initialLayout.
		for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
			providers.add(ri.activityInfo.name);
			XmlResourceParser xml = app.getResources().getXml(ri.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
			// Skips to the first start tag, the root element.
			while (xml.next() != XmlResourceParser.START_TAG) { }
			// The default 0 is returned when the attribute is missing, which fails the check.
			assertEquals(R.layout.widget41_2, xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
		}
		assertTrue(providers.contains(BabyMCWidget41.class.getName()) && providers.contains(BabyMCWidget51.class.getName()));

		saveCouple(0, null);
		// Two instances of the same provider, so the loop below checks that one broadcast redraws
		// both.
		int[] ids = widgets.createWidgets(BabyMCWidget51.class, R.layout.widget41_2, 2);
		dm.setFlagData(DataMgr.FLAG_WIDGETS_DAY_COLOR, Color.GREEN);
		dm.setFlagData(DataMgr.FLAG_WIDGETS_HEART_COLOR, 2);
		dm.setFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_COLOR, Color.BLUE);
		// Alpha byte 0x80 with red; the widget is expected to apply that alpha, 128, to its
		// background image, as checked below.
		dm.setFlagData(DataMgr.FLAG_WIDGETS_BACK_COLOR, 0x80ff0000);
		// the broadcast the settings screens send
		Intent it = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BabyMCWidget51.class);
		// Carries the ids the manager holds for this provider, which are the two just created.
		it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, BabyMCWidget51.class)));
		app.sendBroadcast(it);
		// Delivers the broadcast to the provider.
		idle();
		for (int id : ids) {
			View v = widgets.getViewFor(id);
			assertEquals("10 days", text(v, R.id.textView1));
			assertEquals(Color.GREEN, colour(v, R.id.textView1));
			assertEquals("Ann Bob", text(v, R.id.textView13) + " " + text(v, R.id.TextView10));
			assertEquals(Color.BLUE, colour(v, R.id.TextView10));
			assertTrue(picture(v, R.id.imageView1) && picture(v, R.id.imageView2));
			assertEquals(R.drawable.pink_heart, res(v, R.id.imageView3));
			assertEquals(0x80, ((ImageView) v.findViewById(R.id.imageView)).getImageAlpha());
		}
		// Tapping the widget's root view fires its click intent, which must open LoadingActivity.
		widgets.getViewFor(ids[1]).findViewById(R.id.widget).performClick();
		assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pageAndWidgetShowYearsMonthsDaysAndWidgetHidesNicknames() throws Exception {
		Calendar today = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		// Sets the 1st of the month fourteen months back; the lenient Calendar rolls a negative
		// month into earlier years, e.g. from March, month index 2 - 14 = -12 becomes January of
		// the previous year. The time of day is kept from getInstance.
		start.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH) - 14, 1);
		// 1 makes the start day day 0.
		saveCouple(1, start);
		// Widget nicknames off: both nickname fields on the widget are expected to be empty.
		dm.setFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_ON, 0);
		View v = widgets.getViewFor(widgets.createWidget(BabyMCWidget41.class, R.layout.widget41_2));
		// Since the start is on the 1st, the extra days are the day of month minus 1; on the 15th
		// this gives "1 year 2 months 14 days", on the 1st no day part, and on the 2nd the
		// singular "1 day".
		int days = today.get(Calendar.DAY_OF_MONTH) - 1;
		String ymd = "1 year 2 months" + (days == 0 ? "" : days == 1 ? " 1 day" : " " + days + " days");
		assertEquals(ymd, text(v, R.id.textView1));
		assertEquals("", text(v, R.id.textView13) + text(v, R.id.TextView10));

		// the couple page shows the same, when built and when refreshed
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		TextView day = act.findViewById(R.id.tvLoveDay);
		assertEquals(ymd, day.getText().toString());
		// Cleared so the next check proves refreshUI rewrites the text.
		day.setText("");
		PR.mFB.refreshUI();
		assertEquals(ymd, day.getText().toString());
	}

	/** Picture paths kept in the couple row: each load closes the picture files it opens. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pictureLoadsCloseTheirFiles() throws Exception {
		saveCouple(0, null);
		CoupleData c = dm.getCoupleData();
		// All three paths name the same file, so every couple load opens it several times.
		c.sImgPath1 = c.sImgPath2 = c.sCoupleImgPath = PR.PATH_PROFILE_1;
		dm.modifyCoupleData(c, true);
		// Written so loads that read these two names find a file.
		for (String name : new String[] { PR.SPIC_FOLDER + "leftw.png", PR.SPIC_FOLDER + "rightw.png" }) {
			try (FileOutputStream out = app.openFileOutput(name, 0)) {
				Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// Lists the descriptors open in this process on Linux; the count's growth over repeated
		// loads shows whether files are left open.
		File fds = new File("/proc/self/fd");
		int before = 0;
		for (int i = 0; i <= 20; i++) {
			if (i == 1) before = fds.list().length; // after a first load, which may open class files
			assertNotNull(dm.getCoupleData().bmPicture3);
			assertNotNull(dm.getCoupleWidgetData().bmPicture2);
			assertNotNull(JBUtil.getImgBitmapFromFile(app, PR.PATH_PROFILE_2));
		}
		// Fewer than 10 new descriptors over 20 rounds leaves room for unrelated ones, while one
		// leaked file per round would add 20.
		assertTrue(fds.list().length - before < 10);
	}

	/**
	 * Reads every broadcast the app has sent, in send order, and keeps the target class of the
	 * widget-update ones.
	 */
	List<String> widgetUpdates() {
		List<String> list = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())) list.add(i.getComponent().getClassName());
		return list;
	}

	@Test
	public void dailyRefresh() throws Exception {
		saveCouple(0, null);
		int id41 = widgets.createWidget(BabyMCWidget41.class, R.layout.widget41_2);
		int id51 = widgets.createWidget(BabyMCWidget51.class, R.layout.widget41_2);
		dm.setFlagData(DataMgr.FLAG_WIDGETS_DAY_COLOR, Color.GREEN);
		// Sends the alarm's action straight to AlwaysReceiver, as the alarm would.
		app.sendBroadcast(new Intent("UPDATE_ALARM").setClass(app, AlwaysReceiver.class));
		idle();
		assertTrue(widgetUpdates().contains(BabyMCWidget41.class.getName()));
		assertTrue(widgetUpdates().contains(BabyMCWidget51.class.getName()));
		assertEquals(Color.GREEN, colour(widgets.getViewFor(id41), R.id.textView1));
		assertEquals(Color.GREEN, colour(widgets.getViewFor(id51), R.id.textView1));
		// The same refresh also reposts the status-bar card.
		assertEquals("10 days", text(card(), R.id.textView1));
		// The receiver must schedule the next refresh: the pending alarm carries the same action
		// and receiver and lies in the future.
		ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("UPDATE_ALARM", fired.getAction());
		assertEquals(AlwaysReceiver.class.getName(), fired.getComponent().getClassName());
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
	}

	/** Robolectric merges UpdateReceiver's two manifest filters and drops the data scheme, so the broadcasts are handed to it directly. */
	@Test
	public void packageUpdate() throws Exception {
		saveCouple(0, null);
		// Seeds ZERO_DAY 1, alarms 3 and topbar 0 so any reset by the receiver shows.
		SharedPreferences prefs = app.getSharedPreferences("couplewidget", 0);
		prefs.edit().putInt("ZERO_DAY", 1).putInt("alarms", 3).putInt("topbar", 0).commit();

		// An update to some other package must be ignored.
		new UpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
		// the package the receiver names is the one of the store link the app gives
		Uri named = Uri.parse("package:" + Uri.parse(PR.getTalkString()).getQueryParameter("id"));
		// An add, rather than a replace, of the named package must change nothing either, as the
		// four checks below show.
		new UpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, named));
		assertEquals(1, prefs.getInt("ZERO_DAY", 0));
		assertTrue(widgetUpdates().isEmpty());
		assertNull(shadowOf(nm).getNotification(10000));
		assertNull(shadowOf(am).peekNextScheduledAlarm());

		// the named package's update, and this app's own, which comes without data
		Intent[] updates = { new Intent(Intent.ACTION_PACKAGE_REPLACED, named), new Intent(Intent.ACTION_MY_PACKAGE_REPLACED) };
		for (Intent update : updates) {
			prefs.edit().putInt("ZERO_DAY", 1).putInt("alarms", 3).putInt("topbar", 0).commit();
			new UpdateReceiver().onReceive(app, update);
			// A handled update sets ZERO_DAY 0, alarms 0 and topbar 1; the getInt defaults (1, 1,
			// 0) are the opposite values, so a missing key fails.
			assertEquals("0 0 1", prefs.getInt("ZERO_DAY", 1) + " " + prefs.getInt("alarms", 1) + " " + prefs.getInt("topbar", 0));
			// The first widget update sent after the reset targets BabyMCWidget51.
			assertEquals(BabyMCWidget51.class.getName(), widgetUpdates().get(0));
			assertNotNull(shadowOf(nm).getNotification(10000));
			assertNotNull(shadowOf(am).peekNextScheduledAlarm());
			// Clears broadcasts, card and alarm so the next intent's round starts from nothing.
			shadowOf(app).clearBroadcastIntents();
			nm.cancelAll();
			am.cancel(shadowOf(am).peekNextScheduledAlarm().operation);
		}
	}
}
