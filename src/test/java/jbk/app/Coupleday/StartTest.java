/*
 * Drives the app's start-up flow under Robolectric. On a first run LoadingActivity opens InitDate,
 * and confirming a date there stores it, generates the anniversary rows and opens MainActivity,
 * whose day counter counts from that date. next drains the main looper and reads the started
 * intent, pick sets the DatePicker and presses its button, and assertGeneratedFrom recomputes
 * every row's date from the start. Static PR fields and the default time zone are shared by all
 * tests, so the first is reset before each test and the second put back after it.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3 parts 1-2: first run through InitDate, a second start, and changing the start date. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance per test, so this holds the zone in force before the test, which
	 * restore puts back.
	 */
	TimeZone zone = TimeZone.getDefault();

	@Before
	public void reset() {
		// PR's static fields outlive a test, so they are cleared and mbInitStartDate is set to
		// true again; the last test checks that opening the picker from MainActivity turns it
		// false.
		PR.mFA = null; PR.mFB = null; PR.mFC = null; PR.mMainAct = null;
		PR.mbInitStartDate = true;
	}

	Intent next(Activity act) {
		// Posted main-looper work runs first, so an activity started from a posted task is
		// recorded before the next started one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(act).getNextStartedActivity();
	}

	Calendar daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls months and years and keeps the time of day: 9 days before 5 March is
		// 24 February in a non-leap year.
		c.add(Calendar.DATE, -n);
		return c;
	}

	static String ymd(Calendar c) {
		// MONTH is zero-based, hence +1, so 1 July 2023 gives 2023.07.01, the form compared
		// against the stored sDate.
		return String.format("%04d.%02d.%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** Picks the date on the start-date screen the intent opens, confirms it and returns the screen. */
	InitDate pick(Intent intent, Calendar date) {
		return pick(Robolectric.buildActivity(InitDate.class, intent).setup().get(), date);
	}

	InitDate pick(InitDate init, Calendar date) {
		// A null date leaves the picker at its initial value, which the first-run test expects to
		// be today.
		if (date != null)
			((DatePicker) init.findViewById(R.id.datePicker)).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		init.findViewById(R.id.button1).performClick();
		assertTrue(init.isFinishing());
		return init;
	}

	/** The generated anniversaries by type, as "yyyy.MM.dd". */
	Map<Integer, String> generated() {
		Map<Integer, String> rows = new HashMap<>();
		// Keyed by nType, so two rows of the same type would count once and lower the size checked
		// below.
		for (aniversaryData d : new DataMgr(app).getAniversary(true)) rows.put(d.nType, d.sDate);
		return rows;
	}

	void assertGeneratedFrom(Calendar start) {
		Map<Integer, String> rows = generated();
		// Only the total of 76 distinct types is fixed; containsAll spot-checks samples from the
		// day and year ranges.
		assertEquals(3 + 40 + 6 + 27, rows.size());
		assertTrue(rows.keySet().containsAll(Arrays.asList(10, 30, 50, 100, 4000, 5000, 10000, 100001, 100027)));
		for (int type : rows.keySet()) {
			Calendar c = (Calendar) start.clone();
			// Types above 100000 are yearly, so 100003 is 3 years after the start. Others count
			// the start as day 1, so type 100 is start plus 99 days: from 1 July 2023 that gives
			// 2023.10.08.
			if (type > 100000) c.add(Calendar.YEAR, type - 100000);
			else c.add(Calendar.DATE, type - 1);
			assertEquals("type " + type, ymd(c), rows.get(type));
		}
	}

	String dayCount(MainActivity main) {
		return ((TextView) main.findViewById(R.id.tvLoveDay)).getText().toString();
	}

	@After
	public void restore() {
		// Undoes the first test's switch to Europe/Berlin.
		TimeZone.setDefault(zone);
	}

	@Test
	public void firstRunWithPastDateThenSecondStart() {
		// a summer start where clocks change: the anniversaries must still fall on whole days
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		assertSame(app, PR.myApplication);
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Built after the zone switch, so it is midnight of 1 July 2023 in Berlin summer time;
		// later rows cross clock changes and must still land on the right day.
		Calendar start = new Calendar.Builder().setDate(2023, Calendar.JULY, 1).build();
		InitDate init = pick(next(loading), start);
		Intent main = next(init);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// Only the day is compared; the stored Calendar's time of day is not checked.
		assertEquals(ymd(start), ymd(new DataMgr(app).getCoupleData().dDate));
		assertGeneratedFrom(start);
		MainActivity act = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The count is inclusive: if today is 3 July 2023, 2 days lie between, so the screen shows
		// 3.
		assertEquals("" + (ChronoUnit.DAYS.between(LocalDate.of(2023, 7, 1), LocalDate.now()) + 1), dayCount(act));

		// the next start skips the start-date screen
		loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// With couple data now stored, LoadingActivity goes straight to MainActivity.
		assertEquals(MainActivity.class.getName(), next(loading).getComponent().getClassName());
	}

	@Test
	public void firstRunWithTodayIsDayOne() {
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		InitDate init = pick(next(loading), null);
		Calendar today = Calendar.getInstance();
		assertEquals(ymd(today), ymd(new DataMgr(app).getCoupleData().dDate));
		assertGeneratedFrom(today);
		MainActivity act = Robolectric.buildActivity(MainActivity.class, next(init)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", dayCount(act));
	}

	@Test
	public void tappingTheDayCountChangesTheStartDate() {
		CoupleData data = new CoupleData();
		data.dDate = daysAgo(9);
		// Storing the data directly skips InitDate, so MainActivity opens on a start nine days
		// ago, which is day 10.
		new DataMgr(app).addCoupleData(data);
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10", dayCount(act));

		act.findViewById(R.id.tvLoveDay).performClick();
		Intent intent = next(act);
		assertEquals(InitDate.class.getName(), intent.getComponent().getClassName());
		assertFalse(PR.mbInitStartDate);
		// the picker starts at the stored date; a new one replaces it and moves the anniversaries
		InitDate init = Robolectric.buildActivity(InitDate.class, intent).setup().get();
		DatePicker dp = init.findViewById(R.id.datePicker);
		// DatePicker months are zero-based like Calendar's, so the picked values rebuild the same
		// date.
		assertEquals(ymd(data.dDate), ymd(new Calendar.Builder().setDate(dp.getYear(), dp.getMonth(), dp.getDayOfMonth()).build()));
		// 299 days ago makes today day 300.
		Calendar start = daysAgo(299);
		pick(init, start);
		assertEquals(ymd(start), ymd(new DataMgr(app).getCoupleData().dDate));
		assertGeneratedFrom(start);
		// The MainActivity built earlier shows the new count without the test rebuilding it.
		assertEquals("300", dayCount(act));
		// When the date is changed, InitDate only finishes and starts nothing.
		assertNull(shadowOf(init).getNextStartedActivity());
	}
}
