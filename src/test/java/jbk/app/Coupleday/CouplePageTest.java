/*
 * Drives MainActivity's couple page and the screens it opens: the day count compared with widget
 * and card, nickname and picture editing through the profile menu, the progress ring and its
 * captions, and the birthday screen. start saves a couple through DataMgr and builds MainActivity.
 * profileMenu taps a view and picks a dialog item, settingsRow clicks a row in the settings list
 * reached through PR.mFA, and cardText inflates the status-bar card. PR's static page references
 * are cleared before each test, so a test only reaches pages its own activity sets.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the couple page and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CouplePageTest {
	Application app = RuntimeEnvironment.getApplication();
	DataMgr dm = new DataMgr(app);
	MainActivity act;

	@Before
	public void setUp() {
		PR.mFA = null; PR.mFB = null; PR.mFC = null; PR.mMainAct = null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A negative n gives a day in the past.
	 */
	static Calendar daysFromToday(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return c;
	}

	void start(int nDaysAgo, String nick1, String nick2) {
		CoupleData data = new CoupleData();
		data.dDate = daysFromToday(-nDaysAgo);
		data.sNickName1 = nick1;
		data.sNickName2 = nick2;
		dm.addCoupleData(data);
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Taps a nickname or picture and picks an entry of the profile menu. */
	void profileMenu(int viewId, int item) {
		act.findViewById(viewId).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The title check makes sure the latest dialog is the profile menu and not one opened
		// earlier.
		assertEquals(act.getString(R.string.profile), shadowOf(menu).getTitle().toString());
		// In these tests, item 0 picks a picture, 1 deletes it, 2 edits the nickname and 3 opens
		// the birthday screen.
		shadowOf(menu).clickOnItem(item);
		idle();
	}

	/** Taps a row of the settings page. */
	void settingsRow(int position) {
		ListView list = PR.mFA.getView().findViewById(R.id.setList);
		// The row view comes from the adapter rather than from the list's children, so the click
		// works even if the list has not laid out that row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	String cardText(int id) {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000);
		return ((TextView) n.contentView.apply(app, null).findViewById(id)).getText().toString();
	}

	@Test
	public void dayCountIsTheSameOnPageWidgetAndCard() {
		AppWidgetManager awm = AppWidgetManager.getInstance(app);
		// Ninety-nine days back with the start day as day 1 gives 100; after the toggle row all
		// three read 99.
		start(99, "", "");
		int widget = shadowOf(awm).createWidget(BabyMCWidget51.class, R.layout.widget41_2);
		String[] counts = {"100", "99"};
		for (String count : counts) {
			assertEquals(count, text(R.id.tvLoveDay));
			// Widget and card are read only after this back press.
			act.onBackPressed();
			idle();
			assertEquals(count + " days", ((TextView) shadowOf(awm).getViewFor(widget).findViewById(R.id.textView1)).getText().toString());
			assertEquals(count + " days", cardText(R.id.textView1));
			// the start day itself becomes day 0
			settingsRow(1);
		}
	}

	@Test
	public void nicknameIsEditedFromTheProfileMenu() {
		start(0, "Ann", "Ben");
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10000);
		// Broadcasts sent so far; the edit's widget update must be the next one.
		int nSent = shadowOf(app).getBroadcastIntents().size();
		profileMenu(R.id.tvNickName1, 2);
		Dialog popup = ShadowDialog.getLatestDialog();
		EditText edit = popup.findViewById(R.id.editText1);
		assertEquals("Ann", edit.getText().toString());
		edit.setText("Amy");
		// textView21 confirms: the popup closes and the name is saved, shown on the page and on
		// the card.
		popup.findViewById(R.id.textView21).performClick();
		assertFalse(popup.isShowing());
		assertEquals("Amy", dm.getCoupleData().sNickName1);
		assertEquals("Amy", text(R.id.tvNickName1));
		assertEquals("Amy", cardText(R.id.textView13));
		Intent update = shadowOf(app).getBroadcastIntents().get(nSent);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(BabyMCWidget51.class.getName(), update.getComponent().getClassName());

		// The second picture opens the same menu for the second person; an empty name is stored as
		// "".
		profileMenu(R.id.ivProfile2, 2);
		popup = ShadowDialog.getLatestDialog();
		edit = popup.findViewById(R.id.editText1);
		assertEquals("Ben", edit.getText().toString());
		edit.setText("");
		popup.findViewById(R.id.textView21).performClick();
		assertEquals("", dm.getCoupleData().sNickName2);
		assertEquals("", text(R.id.tvNickName2));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profilePictureIsPickedCroppedAndDeleted() throws Exception {
		start(0, "", "");
		// A 300 by 200 source picture in the cache directory.
		File src = new File(app.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(src)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowActivity main = shadowOf(act);
		int[] views = {R.id.ivProfile1, R.id.ivProfile2};
		for (int side = 1; side <= 2; side++) {
			profileMenu(views[side - 1], 0);
			Intent pick = main.getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// Hands back a picked file Uri; the page must then start the cropper.
			main.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
			idle();
			ShadowActivity.IntentForResult crop = main.getNextStartedActivityForResult();
			assertEquals(203, crop.requestCode);
			// Runs the real cropper on the page's intent and passes its recorded result back to
			// the page.
			Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
			main.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

			File saved = new File(app.getFilesDir(), "couple_profile" + side + ".png");
			Bitmap bmp = BitmapFactory.decodeFile(saved.getPath());
			// Whatever the 300 by 200 source, the saved picture must hold 500 × 500 = 250000
			// pixels and the shown one be 500 wide.
			assertEquals(500 * 500, bmp.getWidth() * bmp.getHeight());
			Bitmap shown = ((BitmapDrawable) ((ImageView) act.findViewById(views[side - 1])).getDrawable()).getBitmap();
			assertEquals(500, shown.getWidth());
		}

		// Item 1 deletes picture 1: the person_back placeholder returns, its file is gone and the
		// other person's file stays.
		profileMenu(R.id.ivProfile1, 1);
		ImageView iv = act.findViewById(R.id.ivProfile1);
		assertEquals(R.drawable.person_back, shadowOf(iv.getDrawable()).getCreatedFromResId());
		assertFalse(new File(app.getFilesDir(), "couple_profile1.png").exists());
		assertTrue(new File(app.getFilesDir(), "couple_profile2.png").exists());
	}

	@Test
	public void ringShowsTheShareBetweenAnniversaries() {
		// day 40: the 30-day anniversary was 10 days ago and the 50-day one is 10 days ahead
		start(39, "", "");
		// One second of looper time lets the ring reach its value.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// (40 - 30) / (50 - 30) = 0.5, so half the ring, 50.
		assertEquals(50, ((CircularProgressBar) act.findViewById(R.id.circularProgress)).nProgress);
		// With no captions saved, the default texts show.
		assertEquals(act.getString(R.string.d_minus), text(R.id.tvProgTopText));
		assertEquals(act.getString(R.string.d_end), text(R.id.tvProgBottomText));
	}

	@Test
	public void captionsAreSetFromTheSettingsPage() {
		start(0, "", "");
		// Row 6 opens the caption popup, filled with the current captions.
		settingsRow(6);
		Dialog popup = ShadowDialog.getLatestDialog();
		EditText top = popup.findViewById(R.id.editText4), bottom = popup.findViewById(R.id.editText5);
		assertEquals(act.getString(R.string.d_minus), top.getText().toString());
		assertEquals(act.getString(R.string.d_end), bottom.getText().toString());
		top.setText("We met");
		bottom.setText("days ago");
		// imageView53 confirms: both texts are stored under the REMAIN_DAY flags and shown on the
		// page at once.
		popup.findViewById(R.id.imageView53).performClick();
		assertEquals("We met", dm.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, null));
		assertEquals("days ago", dm.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, null));
		assertEquals("We met", text(R.id.tvProgTopText));
		assertEquals("days ago", text(R.id.tvProgBottomText));
	}

	/** Days from today to a birthday that is not 29 February. */
	static int offset(int n) {
		Calendar c = daysFromToday(n);
		// Moves one day further each time the day lands on 29 February, so for n = 10 it returns
		// 11 if today + 10 is that day.
		return c.get(Calendar.MONTH) == Calendar.FEBRUARY && c.get(Calendar.DAY_OF_MONTH) == 29 ? offset(n + 1) : n;
	}

	void pickDate(BioSettingActivity bio, int viewId, Calendar date) {
		bio.findViewById(viewId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Sets the date and presses the positive button, as a user would.
		dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void birthdaysAreSavedAndListed() {
		// Pictures 10 and 20 wide, so a list row's picture width tells which person it belongs to.
		JBUtil.copyFileToPackage(app, "couple_profile1.png", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), true);
		JBUtil.copyFileToPackage(app, "couple_profile2.png", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), true);
		start(0, "", "");
		profileMenu(R.id.tvNickName1, 3);
		Intent intent = shadowOf(act).getNextStartedActivity();
		BioSettingActivity bio = Robolectric.buildActivity(BioSettingActivity.class, intent).setup().get();
		// Saving with no dates must show the toast and keep the screen open.
		bio.findViewById(R.id.button1).performClick();
		assertEquals(app.getString(R.string.Please_enter_birthday), ShadowToast.getTextOfLatestToast());
		assertFalse(bio.isFinishing());

		// one birthday still to come this year, one just past (so next year's is the nearest)
		Calendar next1 = daysFromToday(offset(10)), birth1 = (Calendar) next1.clone();
		// next1 lies ten days ahead and birth1 is the same day 30 years earlier; next2 was ten
		// days ago, so its next occurrence is a year later, and birth2 is 25 years before it.
		Calendar next2 = daysFromToday(-offset(10)), birth2 = (Calendar) next2.clone();
		birth1.add(Calendar.YEAR, -30);
		birth2.add(Calendar.YEAR, -25);
		next2.add(Calendar.YEAR, 1);
		pickDate(bio, R.id.textView3, birth1);
		pickDate(bio, R.id.TextView01, birth2);
		bio.findViewById(R.id.button1).performClick();
		assertTrue(bio.isFinishing());
		Intent main = shadowOf(bio).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		coupleDate stored = dm.getCoupleDate();
		assertEquals(StartTest.ymd(birth1), StartTest.ymd(stored.calLeft));
		assertEquals(StartTest.ymd(birth2), StartTest.ymd(stored.calRight));
		// Birthday rows have types from 110000 to 119999; dividing by 1000 splits them into 110
		// and 111, one group per person, and each group must hold 27 rows.
		Cursor c = dm.getReadableDatabase().rawQuery("SELECT type / 1000, COUNT(*) FROM aniversary WHERE type >= 110000 AND type < 120000 GROUP BY type / 1000", null);
		assertEquals(2, c.getCount());
		while (c.moveToNext()) assertEquals(27, c.getInt(1));
		c.close();

		// Rebuilds the main page from the intent the birthday screen started, so the list reflects
		// the saved birthdays.
		act = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		idle();
		String[] shown = new String[2];
		ListView list = PR.mFC.getView().findViewById(R.id.listView1);
		for (int i = 0; i < PR.mFC.alist.size(); i++) {
			aniversaryData d = PR.mFC.alist.get(i);
			if (d.nType < 110000 || d.nType >= 120000) continue;
			// Types below 111000 belong to the first person.
			int person = d.nType < 111000 ? 0 : 1;
			// Each person's birthday must appear only once in the list.
			assertEquals(null, shown[person]);
			shown[person] = d.sDate;
			ImageView pic = PR.mFC.mAd.getView(i, null, list).findViewById(R.id.imageView1);
			// 10 wide for the first person and 20 for the second.
			assertEquals(10 * (person + 1), ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
		}
		// Each row shows the nearest coming birthday, this year's for the first person and next
		// year's for the second.
		assertEquals(StartTest.ymd(next1), shown[0]);
		assertEquals(StartTest.ymd(next2), shown[1]);

		// Reopening the birthday screen must show both saved dates, formatted as PR.getDisplayYMDY
		// does.
		bio = Robolectric.buildActivity(BioSettingActivity.class, intent).setup().get();
		assertEquals(PR.getDisplayYMDY(app, birth1, false), ((TextView) bio.findViewById(R.id.textView3)).getText().toString());
		assertEquals(PR.getDisplayYMDY(app, birth2, false), ((TextView) bio.findViewById(R.id.TextView01)).getText().toString());
	}
}
