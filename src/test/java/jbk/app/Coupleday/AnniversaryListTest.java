/*
 * Robolectric tests of the anniversary list on MainActivity. Each test stores a couple through
 * DataMgr with a start date relative to today, opens the activity and reads PR.mFC's list model
 * and adapter views. Helpers drive the add/edit dialog, row taps and settings rows, and read both
 * anniversary tables back to check where each row was stored. The static page references in PR are
 * cleared before each test, and the default locale is restored after.
 */
package jbk.app.Coupleday;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnniversaryListTest {
	Application app = RuntimeEnvironment.getApplication();
	Locale saved = Locale.getDefault();
	MainActivity act;
	DataMgr dm;

	@Before
	public void setUp() {
		PR.mFA = null; PR.mFB = null; PR.mFC = null; PR.mMainAct = null;
	}

	@After
	public void tearDown() {
		Locale.setDefault(saved);
	}

	static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return c;
	}

	static int key(Calendar c) {
		// Packs a date into one number, year*10000 + 0-based month*100 + day, so keys compare in
		// date order; month and day stay under 100, so the fields never overlap.
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	static String dbDate(Calendar c) {
		// Builds the stored date text: year, 1-based month and day, zero-padded and dot-separated,
		// so plain string order matches date order.
		return String.format("%d.%02d.%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	void idle() {
		// Two seconds of main-looper time lets work posted by the screens run before anything is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** A couple that started startOffset days from today, then the main screen. */
	void startMain(int startOffset) {
		CoupleData c = new CoupleData();
		c.dDate = day(startOffset);
		dm = new DataMgr(app);
		dm.addCoupleData(c);
		// The couple row is stored before the activity is built, so the pages read it when they
		// start.
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	ArrayList<aniversaryData> list() {
		// Reads the page's list model directly rather than the rows the ListView has laid out.
		return PR.mFC.alist;
	}

	int indexOf(String name) {
		for (int i = 0; i < list().size(); i++) if (name.equals(list().get(i).sName)) return i;
		return -1;
	}

	String text(int pos, int id) {
		ListView lv = PR.mFC.lv;
		// Builds a fresh row view from the adapter, so rows that are off screen can be read too.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	void tapRow(int pos) {
		// No row view is passed, so the click listener gets only the position and id.
		PR.mFC.lv.performItemClick(null, pos, pos);
	}

	void tapSetting(int pos) {
		ListView lv = PR.mFA.getView().findViewById(R.id.setList);
		// Unlike tapRow, this passes a built row view to the settings list's click.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	/** Fills the open add/edit dialog: name, date (null keeps it), repeat box to tap (0 none), then OK. */
	void save(String name, Calendar date, int repeatBox) {
		// Expects the add/edit dialog to be the latest dialog shown when this is called.
		Dialog d = ShadowDialog.getLatestDialog();
		if (name != null) ((EditText) d.findViewById(R.id.editText1)).setText(name);
		if (date != null) {
			d.findViewById(R.id.button3).performClick();
			// The date button opens a DatePickerDialog, which is the latest dialog until it is
			// confirmed.
			DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
			dp.getDatePicker().updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
			dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		// A tap toggles the repeat box, so tapping the box a repeating row already has turns it
		// into a one-off.
		if (repeatBox != 0) d.findViewById(repeatBox).performClick();
		// button1 is the dialog's OK; button2, used further down, cancels it.
		d.findViewById(R.id.button1).performClick();
		idle();
	}

	ArrayList<String> oneOffRows() {
		ArrayList<String> r = new ArrayList<>();
		// nType 0 marks the couple's own one-off rows among what getAniversary(true) returns.
		for (aniversaryData a : dm.getAniversary(true)) if (a.nType == 0) r.add(a.sName + " " + a.sDate);
		return r;
	}

	ArrayList<String> repeatRows() {
		ArrayList<String> r = new ArrayList<>();
		// nRepeatType is 1 for monthly and 0 for yearly, as the later assertion on these rows
		// shows.
		for (aniversaryData a : dm.getAniversary2()) r.add(a.sName + " " + a.nRepeatType);
		return r;
	}

	@Test
	public void generatedAnniversariesInDateOrderWithDdayTexts() {
		// birthdays as the birthday screen stores them: one passed this year, one still to come
		Calendar b1 = day(-10); b1.set(Calendar.YEAR, 1995);
		Calendar b2 = day(10); b2.set(Calendar.YEAR, 1996);
		DataMgr d0 = new DataMgr(app);
		// The second argument picks the birthday series: series 0 gets nType 110000..110999 and
		// series 1 gets 111000..111999, as the loop below counts.
		d0._initBirthdayAniversary(b1, 0);
		d0._initBirthdayAniversary(b2, 1);
		// A start 99 days ago makes today day 100 when the start date is day 1. The 10th day was
		// then 90 days ago and the 200th day is 100 days ahead.
		startMain(-99);

		// passed rows show by default, in date order, then today's 100th day, then what is ahead
		assertEquals(10, list().get(0).nType);
		assertEquals(PR.getPassedText(90), text(0, R.id.TextView01));
		assertTrue(list().get(0).bPassed);
		assertEquals(30, list().get(1).nType);
		assertEquals(50, list().get(2).nType);
		assertEquals(100, list().get(3).nType);
		assertEquals("100 days", text(3, R.id.textView3));
		assertEquals(app.getString(R.string.days), text(3, R.id.TextView01));
		assertEquals(dbDate(day(0)), text(3, R.id.textView7));
		assertEquals(111, list().get(4).nType / 1000); // the second birthday, 10 days ahead
		assertEquals(200, list().get(5).nType);
		assertEquals(PR.getRemainText(100), text(5, R.id.TextView01));
		int birth1 = 0, birth2 = 0;
		for (int i = 1; i < list().size(); i++) {
			assertTrue(list().get(i - 1).sDate.compareTo(list().get(i).sDate) <= 0);
			aniversaryData a = list().get(i);
			if (a.nType >= 110000 && a.nType < 111000) { birth1++; assertEquals(dbDate(next(b1)), a.sDate); }
			if (a.nType >= 111000 && a.nType < 112000) { birth2++; assertEquals(dbDate(next(b2)), a.sDate); }
			if (a.nType >= 110000) assertNotNull(PR.mFC.lv.getAdapter().getView(i, null, PR.mFC.lv).findViewById(R.id.imageView1));
		}
		// of each birthday series only the next one shows
		assertEquals(1, birth1);
		assertEquals(1, birth2);
	}

	/** The next yearly date of a birthday on or after today. */
	static Calendar next(Calendar birth) {
		Calendar c = day(0);
		c.set(Calendar.MONTH, birth.get(Calendar.MONTH));
		c.set(Calendar.DAY_OF_MONTH, birth.get(Calendar.DAY_OF_MONTH));
		// When this year's date is already past, the next one is a year later; today's date counts
		// as the next one.
		if (key(c) < key(day(0))) c.add(Calendar.YEAR, 1);
		return c;
	}

	@Test
	public void ownAnniversariesAddRepeatEditAndDelete() {
		startMain(-19);
		CircularProgressBar ring = act.findViewById(R.id.circularProgress);
		assertEquals(50, ring.nProgress); // day 20 between the 10th and the 30th day

		// an empty name shows the toast and stores nothing
		PR.mFC.getView().findViewById(R.id.imageView).performClick();
		save(null, null, 0);
		assertEquals("Input anniversary name.", ShadowToast.getTextOfLatestToast());
		assertTrue(oneOffRows().isEmpty());
		assertTrue(repeatRows().isEmpty());

		// a one-off one goes to aniversary and the couple page's ring moves to it
		PR.mFC.getView().findViewById(R.id.imageView).performClick();
		save("Trip", day(2), 0);
		assertEquals("[Trip " + dbDate(day(2)) + "]", oneOffRows().toString());
		// Trip is 2 days ahead and the 10th day was 10 days ago, a 12-day span with 10 days
		// passed, so 10*100/12 = 83 in integer math.
		assertEquals(10 * 100 / 12, ring.nProgress);

		// monthly and yearly ones go to aniversary2 and show at their next date
		Calendar monthly = day(-40);
		PR.mFC.getView().findViewById(R.id.imageView).performClick();
		save("Monthly", monthly, R.id.imageView14);
		Calendar yearly = day(-30);
		PR.mFC.getView().findViewById(R.id.imageView).performClick();
		save("Yearly", yearly, R.id.imageView13);
		assertEquals("[Monthly 1, Yearly 0]", repeatRows().toString());

		Calendar nextMonth = (Calendar) monthly.clone();
		// Whole months are added to the original date each time rather than to the last result, so
		// a day clamped in a short month is not carried on; the loop stops at the first date on or
		// after today.
		for (int k = 1; key(nextMonth) < key(day(0)); k++) {
			nextMonth = (Calendar) monthly.clone();
			nextMonth.add(Calendar.MONTH, k);
		}
		Calendar nextYear = (Calendar) yearly.clone();
		// The yearly date was 30 days ago, so its next occurrence is one year later.
		nextYear.add(Calendar.YEAR, 1);
		int m = indexOf("Monthly"), y = indexOf("Yearly");
		assertEquals(app.getString(R.string.monthly), text(m, R.id.textView25));
		assertTrue(text(m, R.id.textView7).startsWith(FileDateUtil.getModifiedDate(nextMonth.getTimeInMillis())));
		assertEquals(app.getString(R.string.yearly), text(y, R.id.textView25));
		assertTrue(text(y, R.id.textView7).startsWith(FileDateUtil.getModifiedDate(nextYear.getTimeInMillis())));
		// getPassDay2 gives 1 minus the days left for a future date, so 1 minus its result is the
		// number of days remaining.
		assertEquals(PR.getRemainText(1 - BabyMCCalculator.getPassDay2(nextYear.get(Calendar.YEAR),
				nextYear.get(Calendar.MONTH) + 1, nextYear.get(Calendar.DAY_OF_MONTH))), text(y, R.id.TextView01));
		// A one-off row shows no repeat label.
		assertEquals("", text(indexOf("Trip"), R.id.textView25));
		// among the upcoming rows by date
		for (int i = 1; i < list().size(); i++) {
			// Only rows still ahead have to be in date order, so passed rows are skipped.
			if (list().get(i - 1).bPassed) continue;
			assertTrue(key(list().get(i - 1).dDate) <= key(list().get(i).dDate));
		}

		// editing moves rows between the tables: the one-off becomes yearly, both repeating ones one-off
		tapRow(indexOf("Trip"));
		// Item 0 of the row menu opens the edit dialog; item 1 deletes the row, as used below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		save(null, null, R.id.imageView13);
		tapRow(indexOf("Monthly"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		save(null, null, R.id.imageView14);
		tapRow(indexOf("Yearly"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		save("Yearly2", null, R.id.imageView13);
		// Each row is moved to the other table and keeps its original date.
		assertEquals("[Trip 0]", repeatRows().toString());
		ArrayList<String> oneOff = oneOffRows();
		assertEquals(2, oneOff.size());
		assertTrue(oneOff.contains("Monthly " + dbDate(monthly)));
		assertTrue(oneOff.contains("Yearly2 " + dbDate(yearly)));

		// cancel leaves the row as it was: unticking Trip's yearly box and cancelling keeps it yearly
		tapRow(indexOf("Trip"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Dialog edit = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.imageView13).performClick();
		edit.findViewById(R.id.button2).performClick();
		// Trip is still yearly after the cancel, since deleting it below leaves aniversary2 empty.
		assertFalse(edit.isShowing());

		// "del" removes the row from its own table
		tapRow(indexOf("Trip"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		tapRow(indexOf("Monthly"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(repeatRows().isEmpty());
		assertEquals("[Yearly2 " + dbDate(yearly) + "]", oneOffRows().toString());
		assertEquals(-1, indexOf("Trip"));
		// With Trip gone, the ring goes back to the span from the 10th day to the 30th day, 10 of
		// 20 days.
		assertEquals(50, ring.nProgress);
	}

	void drag(ListView lv, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// A down event, one move and an up event, all at the same x, so only the vertical distance
		// decides the result.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
		idle();
	}

	@Test
	public void plusButtonHidesOnDragUpAndShowsOnDragDown() {
		startMain(-19);
		View plus = PR.mFC.getView().findViewById(R.id.imageView);
		ListView lv = PR.mFC.lv;
		// A drag of 80 px in either direction leaves the button as it is, while one of 150 px
		// toggles it, so the threshold lies between the two.
		drag(lv, 200, 120);
		assertEquals(View.VISIBLE, plus.getVisibility());
		drag(lv, 200, 50);
		assertEquals(View.INVISIBLE, plus.getVisibility());
		drag(lv, 50, 120);
		assertEquals(View.INVISIBLE, plus.getVisibility());
		drag(lv, 50, 200);
		assertEquals(View.VISIBLE, plus.getVisibility());
	}

	int specialRowsInDb(String fromDate) {
		// Counts special-day rows, with type 120000 and up, whose date text compares at or after
		// fromDate as a string; the dotted date format keeps string order the same as date order.
		Cursor c = dm.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM aniversary WHERE type >= 120000 AND date >= ?", new String[]{fromDate});
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void koreanSettingsSeePassedAndSpecialDays() {
		Locale.setDefault(Locale.KOREAN);
		// A start 119 days ago makes today day 120, so the 100th day was 20 days ago, and that
		// gives the 20-days-passed text asserted below.
		startMain(-119);
		ViewPager pager = act.findViewById(R.id.pager);

		// "see passed" off: of the passed rows only the latest, the 100th day, shows, on top
		pager.setCurrentItem(0, false);
		idle();
		// Settings row 2 toggles the passed-rows option off, which is stored as FLAG_PASS_DAY_ON =
		// 0.
		tapSetting(2);
		assertEquals(0, dm.getFlagData(DataMgr.FLAG_PASS_DAY_ON, 1));
		pager.setCurrentItem(2, false);
		idle();
		assertEquals(100, list().get(0).nType);
		assertEquals("20일 지남", list().get(0).sDDay);
		assertEquals(200, list().get(1).nType);
		for (int i = 1; i < list().size(); i++) assertFalse(list().get(i).bPassed);

		// special days on: this year's 11 rows
		pager.setCurrentItem(0, false);
		idle();
		// Settings row 3 toggles special days; turning them on stores the current year in
		// FLAG_CUR_YEAR and inserts that year's rows.
		tapSetting(3);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals(year, dm.getFlagData(DataMgr.FLAG_CUR_YEAR, 0));
		assertEquals(11, specialRowsInDb(""));
		pager.setCurrentItem(2, false);
		idle();
		int special = -1, shown = 0;
		for (int i = 0; i < list().size(); i++) {
			if (list().get(i).nType >= 120000) { shown++; if (special < 0) special = i; }
		}
		// the ones still ahead this year show; tapping one explains it
		assertEquals(specialRowsInDb(dbDate(day(0))), shown);
		// No special day may be left in the current year, so the tap is checked only when one is
		// shown.
		if (special >= 0) {
			tapRow(special);
			AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(list().get(special).sName, shadowOf(info).getTitle().toString());
			assertTrue(shadowOf(info).getMessage().length() > 0);
		}

		// special days off removes them
		pager.setCurrentItem(0, false);
		idle();
		// The second tap turns special days off, which deletes all their rows and sets the year
		// flag to 0.
		tapSetting(3);
		assertEquals(0, specialRowsInDb(""));
		assertEquals(0, dm.getFlagData(DataMgr.FLAG_CUR_YEAR, -1));
		pager.setCurrentItem(2, false);
		idle();
		for (aniversaryData a : list()) assertTrue(a.nType < 120000);
	}
}
