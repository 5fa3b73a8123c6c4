/*
 * Robolectric tests of the settings page, FragmentA, and the screens its rows open. setUp clears
 * the PR statics and the preset index, switches to English and saves a couple whose start date is
 * nine days back. Helpers launch and idle MainActivity, build rows from the fragment's list, tap
 * them, and read labels, check icons, resource ids, colours and the next started activity. English
 * shows seven rows and Korean ten, so the same job sits at different positions. Colour tests drive
 * the colour-picker dialog by touch and read the stored DataMgr flag.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the settings page (FragmentA), the background picture, the top-bar and widget settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Notification 10000 is the card that the card and top-bar checks look for.
	 */
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	Locale saved = Locale.getDefault();
	DataMgr dm;

	@Before
	public void setUp() {
		PR.mMainAct = null; PR.mFA = null; PR.mFB = null; PR.mFC = null;
		// This is reset so that a preset pick from an earlier test does not carry over.
		PR.mSelectDefaultImageIdx = 0;
		Locale.setDefault(Locale.ENGLISH);
		dm = new DataMgr(app);
		CoupleData c = new CoupleData();
		c.dDate = Calendar.getInstance();
		c.dDate.add(Calendar.DATE, -9); // day 10 today
		dm.addCoupleData(c);
	}

	@After
	public void tearDown() {
		Locale.setDefault(saved);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	MainActivity main() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return act;
	}

	ListView list() {
		return PR.mFA.getView().findViewById(R.id.setList);
	}

	View row(int pos) {
		// The adapter builds a new row view for the position, so the label and check state are
		// current without the list laying itself out.
		return list().getAdapter().getView(pos, null, list());
	}

	View click(int pos) {
		View v = row(pos);
		// Position and id are both pos, as the item listener receives them.
		list().performItemClick(v, pos, pos);
		// The looper is drained so dialogs, started activities and page refreshes from the tap are
		// in place before the test reads them.
		idle();
		return v;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String label(View row) {
		return text(row, R.id.textView1);
	}

	static int res(View v, int id) {
		// This returns the resource that the image's drawable was made from, as recorded by
		// Robolectric.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int res(Activity act, int id) {
		return res(act.getWindow().getDecorView(), id);
	}

	static int check(View row) {
		return res(row, R.id.imageView15);
	}

	String s(int id) {
		return app.getString(id);
	}

	static String next(Activity act) {
		// This throws a NullPointerException if nothing was started, which fails the test.
		return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
	}

	String dayCount() {
		// Reads the day counter on page 1.
		return text(PR.mFB.getView(), R.id.tvLoveDay);
	}

	@Test
	public void englishRowsShowLabelsAndStoredFlags() {
		// These flags are stored before launch, so the rows must show them as loaded.
		dm.setFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 1);
		dm.setFlagData(DataMgr.FLAG_ALARM_TYPE, 3);
		dm.setFlagData(DataMgr.FLAG_TAP_BAR, 0);
		main();
		// The alarm row's label follows the stored type: type 3 gives aniver4 at row 2, just as
		// type 2 gives aniver3 and type 4 gives aniver5.
		int[] labels = { R.string.set_background_pic, R.string.start_zero_day, R.string.aniver4, R.string.topbar,
				R.string.set_topbar, R.string.widget_setting2, R.string.set_top_bottom_text };
		assertEquals(labels.length, list().getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) assertEquals(s(labels[i]), label(row(i)));
		assertEquals(R.drawable.check_enable, check(row(1)));
		// FLAG_TAP_BAR 0 shows the card row unchecked with check_disable_b.
		assertEquals(R.drawable.check_disable_b, check(row(3)));
	}

	@Test
	public void koreanRowsShowTheirLabelsAndDoTheSameJobs() {
		dm.setFlagData(DataMgr.FLAG_PASS_DAY_ON, 0);
		dm.setFlagData(DataMgr.FLAG_SPECIAL_ANIVERSARY_ON, 1);
		dm.setFlagData(DataMgr.FLAG_ALARM_TYPE, 4);
		Locale.setDefault(Locale.KOREAN);
		MainActivity act = main();
		// Korean adds rows for passed and special anniversaries at 2 and 3 and the ad row at 9,
		// which pushes the alarm row to 4 and the card row to 5.
		String[] labels = { s(R.string.set_background_pic), s(R.string.start_zero_day), s(R.string.see_pass_aniversary), "특별 기념일 보기",
				s(R.string.aniver5), s(R.string.topbar), s(R.string.set_topbar), s(R.string.widget_setting2), s(R.string.set_top_bottom_text), "광고 시청" };
		assertEquals(labels.length, list().getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) assertEquals(labels[i], label(row(i)));
		assertEquals(R.drawable.check_disable, check(row(1)));
		assertEquals(R.drawable.check_disable, check(row(2)));
		assertEquals(R.drawable.check_enable, check(row(3)));
		assertEquals(R.drawable.check_enable, check(row(5)));

		click(0);
		assertEquals(DefaultGalleryActivity.class.getName(), next(act));
		click(1);
		// Turning zero-day on at row 1 shows the nine-days-back start as 9 instead of 10.
		assertEquals("9", dayCount());
		View v = click(4);
		// Choosing item 2 stores type 2, and the row relabels to aniver3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(2, dm.getFlagData(DataMgr.FLAG_ALARM_TYPE, 0));
		assertEquals(s(R.string.aniver3), label(v));
		// The card is posted first, so turning the card row off has a notification to remove.
		PR.barAlarm(app, dm, null);
		click(5);
		assertNull(shadowOf(nm).getNotification(10000));
		click(6);
		assertEquals(TopbarSettingActivity.class.getName(), next(act));
		click(7);
		assertEquals(WidgetSettingActivity.class.getName(), next(act));
	}

	/** Taps the background row and picks item n of the DefaultGalleryActivity it opens. */
	DefaultGalleryActivity pickBackground(MainActivity act, int n) {
		click(0);
		// The row starts the gallery for a result; the gallery's code and intent are passed back
		// to the main activity by hand.
		IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		DefaultGalleryActivity gallery = Robolectric.buildActivity(DefaultGalleryActivity.class, started.intent).setup().get();
		GridView grid = gallery.findViewById(R.id.gridView);
		grid.performItemClick(grid.getAdapter().getView(n, null, grid), n, n);
		assertTrue(gallery.isFinishing());
		shadowOf(act).receiveResult(started.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		return gallery;
	}

	/**
	 * Native graphics are used so the PNG written below and the crop read back hold real pixels
	 * with their true width.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backgroundFromPresetAndFromGallery() throws Exception {
		MainActivity act = main();
		GridView grid = pickBackground(act, 5).findViewById(R.id.gridView);
		// There are 18 items: item 0 is the gallery entry, and item n shows default_img_n, so item
		// 5 stores index 5.
		assertEquals(18, grid.getAdapter().getCount());
		assertEquals(s(R.string.gallery), ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		assertEquals(R.drawable.default_img_5, shadowOf(((ImageView) grid.getAdapter().getView(5, null, grid)).getDrawable()).getCreatedFromResId());
		assertEquals(5, dm.getFlagData(DataMgr.FLAG_COUPLE_IMG_IDX, -1));
		assertEquals(R.drawable.default_img_5, res(act, R.id.imageView5));
		// A fresh launch showing the same preset proves the index was stored, not just applied.
		assertEquals(R.drawable.default_img_5, res(main(), R.id.imageView5));

		// "gallery": the photo picker, the crop stand-in, then the main screen stores the crop
		act = main();
		pickBackground(act, 0);
		// Picking gallery item 0 makes the main activity start the system photo picker.
		IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The picked photo leads to a crop activity, whose result goes back to the main activity.
		IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		shadowOf(act).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		// Index -1 marks the stored cropped picture, shown both on this screen and on a new
		// launch.
		assertEquals(-1, dm.getFlagData(DataMgr.FLAG_COUPLE_IMG_IDX, 0));
		for (MainActivity shown : new MainActivity[] { act, main() })
			assertEquals(40, ((BitmapDrawable) shown.ivBack.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cancelledPickerChangesNothing() {
		MainActivity act = main();
		pickBackground(act, 3);
		PR.mSelectDefaultImageIdx = 0;
		click(0);
		IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		// A cancelled gallery result must start no photo picker and leave preset 3 in place.
		shadowOf(act).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertNull("no photo picker for a stale pick", shadowOf(act).getNextStartedActivityForResult());
		assertEquals(3, dm.getFlagData(DataMgr.FLAG_COUPLE_IMG_IDX, -1));
		assertEquals(R.drawable.default_img_3, res(act, R.id.imageView5));
	}

	Calendar anniversary(int type) {
		// This returns the date of the first anniversary of the given type, or null if there is
		// none.
		for (aniversaryData a : dm.getAniversary(true)) if (a.nType == type) return a.dDate;
		return null;
	}

	@Test
	public void startZeroDayToggleRecountsEverything() {
		main();
		assertEquals("10", dayCount());
		Calendar tenth = anniversary(10);
		View v = click(1);
		assertEquals(1, dm.getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0));
		assertEquals(R.drawable.check_enable, check(v));
		assertEquals("9", dayCount());
		// Zero-day moves the type-10 date one day later; the dates are compared through
		// PR.convertYYYYMMDD.
		tenth.add(Calendar.DATE, 1);
		assertEquals(PR.convertYYYYMMDD(tenth), PR.convertYYYYMMDD(anniversary(10)));
		// A second tap turns zero-day off again and the counter returns to 10.
		assertEquals(R.drawable.check_disable, check(click(1)));
		assertEquals("10", dayCount());
	}

	@Test
	public void alarmTypeChoiceIsStoredAndShown() {
		main();
		View v = click(2);
		// Item 3 stores type 3, and both the tapped row and a freshly built row read aniver4.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(3, dm.getFlagData(DataMgr.FLAG_ALARM_TYPE, 0));
		assertEquals(s(R.string.aniver4), label(v));
		assertEquals(s(R.string.aniver4), label(row(2)));
	}

	@Test
	public void cardToggle() {
		main();
		PR.barAlarm(app, dm, null);
		assertEquals(R.drawable.check_disable_b, check(click(3)));
		// The default of 1 means a 0 proves the flag was written.
		assertEquals(0, dm.getFlagData(DataMgr.FLAG_TAP_BAR, 1));
		assertNull(shadowOf(nm).getNotification(10000));
		assertEquals(R.drawable.check_enable, check(click(3)));
		assertNotNull(shadowOf(nm).getNotification(10000));
	}

	/** Opens the screen the settings row starts. */
	<T extends Activity> T open(int pos, Class<T> cls) {
		MainActivity act = main();
		click(pos);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// The target screen is built from the intent the row started.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Opens the button's colour picker, touches the top right of its colour square (full red from the grey/white/black defaults), presses OK and reads the flag. */
	int pickRed(Activity act, int button, int flag) {
		act.findViewById(button).performClick();
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		long t = SystemClock.uptimeMillis();
		// An x of 10000 lies beyond any width of the square, so the touch lands on its right edge;
		// y 0 is its top.
		d.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10000, 0, 0));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The default of 1 matches no picked colour, so an unwritten flag fails the check.
		return dm.getFlagData(flag, 1);
	}

	static int back(Activity act, int id) {
		// The cast requires the view's background to be a plain colour.
		return ((ColorDrawable) act.findViewById(id).getBackground()).getColor();
	}

	static int textColour(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getCurrentTextColor();
	}

	int widgetUpdates() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())
					&& BabyMCWidget51.class.getName().equals(i.getComponent().getClassName())) n++;
		return n;
	}

	static void pickHeart(Activity act, int heartButton) {
		act.findViewById(R.id.ImageView08).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// A heart button also closes the popup.
		popup.findViewById(heartButton).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void topbarSettings() {
		TopbarSettingActivity act = open(4, TopbarSettingActivity.class);
		assertEquals(Color.RED, pickRed(act, R.id.ImageView0777, DataMgr.FLAG_NICKNAME_COLOR));
		assertEquals(Color.RED, back(act, R.id.textView122));
		assertEquals(Color.RED, textColour(act, R.id.textView13_s2));
		assertEquals(Color.RED, pickRed(act, R.id.ImageView077, DataMgr.FLAG_WHITE_BORDER));
		assertEquals(Color.RED, back(act, R.id.ImageView077_3));
		// The widget background keeps the red hue at alpha 0, 0x00ff0000, unlike the opaque
		// Color.RED stored by the other pickers.
		assertEquals(0x00ff0000, pickRed(act, R.id.ImageView09, DataMgr.FLAG_WIDGET_BACK_COLOR));
		assertEquals(0x00ff0000, back(act, R.id.TextView088));
		assertEquals(Color.RED, pickRed(act, R.id.ImageView07, DataMgr.FLAG_COUPLE_DAY_C));
		assertEquals(Color.RED, textColour(act, R.id.textView1_s2));

		pickHeart(act, R.id.Button05);
		// Button05 stores 5 and shows brown_heart; the one update counted so far comes from this
		// pick, not from the colour picks.
		assertEquals(5, dm.getFlagData(DataMgr.FLAG_COUPLE_HEART_C, 9));
		assertEquals(R.drawable.brown_heart, res(act, R.id.imageView3_s2));
		assertEquals(1, widgetUpdates());

		act.findViewById(R.id.ImageView099).performClick();
		assertEquals(0, dm.getFlagData(DataMgr.FLAG_NICKNAME, 1));
		assertEquals(R.drawable.check_disable_b, res(act, R.id.ImageView099));
		assertEquals(View.INVISIBLE, act.findViewById(R.id.TextView10_s2).getVisibility());

		TextView mode = act.findViewById(R.id.textView17);
		// Normal mode shows the label spelled as written here.
		assertEquals("Nomal", mode.getText().toString());
		mode.performClick();
		// Tapping the label switches to secret mode, shows the secret style and fills the first
		// field with Subject.
		assertEquals(1, dm.getFlagData(DataMgr.FLAG_SECRET_ON, 0));
		assertEquals("Secret", mode.getText().toString());
		assertEquals(View.VISIBLE, act.findViewById(R.id.widget_style1).getVisibility());
		EditText e1 = act.findViewById(R.id.editTextTextPersonName);
		assertEquals("Subject", e1.getText().toString());

		e1.setText("Us");
		((EditText) act.findViewById(R.id.editTextTextPersonName3)).setText("line 1");
		((EditText) act.findViewById(R.id.editTextTextPersonName2)).setText("line 2");
		act.onBackPressed();
		assertTrue(act.isFinishing());
		// Back posts the card but keeps no texts, so getSecretData is still null.
		assertNull("the back key keeps no texts", dm.getSecretData());
		assertNotNull(shadowOf(nm).getNotification(10000));
		// All notifications are cleared, so the card found afterwards must come from button1.
		nm.cancelAll();
		act.findViewById(R.id.button1).performClick();
		SecretData secret = dm.getSecretData();
		// button1 stores the three fields as text1, text2 and text3 and posts the card.
		assertEquals("Us line 1 line 2", secret.text1 + " " + secret.text2 + " " + secret.text3);
		assertNotNull(shadowOf(nm).getNotification(10000));

		// opened in normal mode, the back button keeps the saved texts
		dm.setFlagData(DataMgr.FLAG_SECRET_ON, 0);
		Robolectric.buildActivity(TopbarSettingActivity.class).setup().get().findViewById(R.id.button1).performClick();
		secret = dm.getSecretData();
		assertEquals("Us line 1 line 2", secret.text1 + " " + secret.text2 + " " + secret.text3);
	}

	@Test
	public void widgetSettings() {
		WidgetSettingActivity act = open(5, WidgetSettingActivity.class);
		assertEquals(Color.RED, pickRed(act, R.id.ImageView0777, DataMgr.FLAG_WIDGETS_NICKNAME_COLOR));
		assertEquals(Color.RED, textColour(act, R.id.TextView10_s2));
		assertEquals(Color.RED, pickRed(act, R.id.ImageView077, DataMgr.FLAG_WIDGETS_BORDER_COLOR));
		assertEquals(Color.RED, back(act, R.id.ImageView077_3));
		assertEquals(0x00ff0000, pickRed(act, R.id.ImageView09, DataMgr.FLAG_WIDGETS_BACK_COLOR));
		assertEquals(0x00ff0000, back(act, R.id.TextView088));
		assertEquals(Color.RED, pickRed(act, R.id.ImageView07, DataMgr.FLAG_WIDGETS_DAY_COLOR));
		assertEquals(Color.RED, back(act, R.id.textView12));

		pickHeart(act, R.id.Button17);
		assertEquals(17, dm.getFlagData(DataMgr.FLAG_WIDGETS_HEART_COLOR, 9));
		assertEquals(R.drawable.lightpink_heart, res(act, R.id.imageView3_s2));
		assertEquals(1, widgetUpdates());

		act.findViewById(R.id.ImageView099).performClick();
		assertEquals(0, dm.getFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_ON, 1));
		assertEquals(View.INVISIBLE, act.findViewById(R.id.textView13_s2).getVisibility());

		// Back sends one widget update, and button1 sends another and finishes, taking the count
		// from 1 to 3.
		act.onBackPressed();
		assertEquals(2, widgetUpdates());
		act.findViewById(R.id.button1).performClick();
		assertTrue(act.isFinishing());
		assertEquals(3, widgetUpdates());
	}
}
