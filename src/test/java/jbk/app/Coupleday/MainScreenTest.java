/*
 * Robolectric tests of the main activity with one couple saved. setUp clears the PR statics that
 * hold the three fragments and the activity, stores a default CoupleData and clears the record of
 * killed processes. start() builds, sets up and idles MainActivity. The helpers read the resource
 * id a drawable was made from and the class of the top ad view. The tests cover the three-page
 * pager and its tabs and titles, the banner picked by locale, the start counter in Config and the
 * background it picks, and the back key's widget update, exit popup and rating dialog.
 */
package jbk.app.Coupleday;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.tabs.TabLayout;
import com.kakao.adfit.ads.ba.BannerAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3 parts 3-4: the main screen, and what the back key does there. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	Application app = RuntimeEnvironment.getApplication();
	Config config = new Config(app);
	/**
	 * Captured when the test object is built, so restore() can put back the default locale that a
	 * test changes.
	 */
	Locale locale = Locale.getDefault();

	@Before
	public void setUp() {
		// These statics are reset so each test's isAdded and visibility checks read the fragments
		// created by its own launch, not ones left by an earlier test.
		PR.mFA = null; PR.mFB = null; PR.mFC = null; PR.mMainAct = null;
		new DataMgr(app).addCoupleData(new CoupleData());
		// Kills recorded by an earlier exit would make wasKilled true before any button in this
		// test is pressed.
		ShadowProcess.clearKilledProcesses();
	}

	@After
	public void restore() {
		Locale.setDefault(locale);
	}

	MainActivity start() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return act;
	}

	static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/** The banner on top in the ad container. */
	static Class<?> banner(MainActivity act) {
		ViewGroup ad = act.findViewById(R.id.ad);
		// Children added later are drawn on top, so the last child of the ad container is the
		// banner on show; only its class is compared.
		return ad.getChildAt(ad.getChildCount() - 1).getClass();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainScreenOpensOnTheCouplePage() {
		MainActivity act = start();
		ViewPager pager = act.findViewById(R.id.pager);
		// The couple page, index 1, is current at start; the tab icons below show settings at 0
		// and the menu at 2.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(PR.mFA.isAdded() && PR.mFB.isAdded() && PR.mFC.isAdded());
		assertTrue(PR.mFB.getUserVisibleHint());
		assertFalse(PR.mFA.getUserVisibleHint());

		TabLayout tab = act.findViewById(R.id.tab);
		assertEquals(R.drawable.icons_settings_white, resId(tab.getTabAt(0).getIcon()));
		assertEquals(act.getString(R.string.main_title), tab.getTabAt(1).getText().toString());
		assertEquals(R.drawable.cm_menu, resId(tab.getTabAt(2).getIcon()));

		View title = act.findViewById(R.id.textView11), title2 = act.findViewById(R.id.textView15);
		assertEquals(View.VISIBLE, title2.getVisibility());
		assertEquals(View.INVISIBLE, title.getVisibility());
		// Switching without smooth scrolling swaps the two titles right away: textView15 shows
		// only on page 1, and textView11 on pages 0 and 2.
		for (int page : new int[] {0, 1, 2}) {
			pager.setCurrentItem(page, false);
			assertEquals(page == 1 ? View.INVISIBLE : View.VISIBLE, title.getVisibility());
			assertEquals(page == 1 ? View.VISIBLE : View.INVISIBLE, title2.getVisibility());
		}

		// With no background index stored, the couple page shows default_img_14.
		assertEquals(R.drawable.default_img_14, resId(((ImageView) act.findViewById(R.id.imageView5)).getDrawable()));
		// no ad service: the AdMob banner fails and the MAX banner takes its place
		assertEquals(MaxAdView.class, banner(act));
	}

	@Test
	public void koreanGetsTheAdFitBanner() {
		Locale.setDefault(Locale.KOREAN);
		assertEquals(BannerAdView.class, banner(start()));
	}

	@Test
	public void eachStartCountsAndPicksTheBackground() {
		// These are the FLAG_APP_EXCUTE_CNT values after each of four creates: 1, 2, 3, then 0 on
		// the fourth, so the counter wraps once it has reached 3.
		int[] counts = {1, 2, 3, 0};
		DataMgr dm = new DataMgr(app);
		for (int i = 0; i < counts.length; i++) {
			// Before the second create, preset index 5 is stored, so the background must come from
			// default_img_5.
			if (i == 1) dm.setFlagData(DataMgr.FLAG_COUPLE_IMG_IDX, 5);
			if (i == 2) {
				// Index -1 selects the picture in the package file couple_background.jpg. The
				// 40-pixel width seen on the third create proves that file was shown and not a
				// preset.
				dm.setFlagData(DataMgr.FLAG_COUPLE_IMG_IDX, -1);
				JBUtil.copyFileToPackage(app, "couple_background.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), false);
			}
			// Only create() runs here, which is enough for the counter and the background; the
			// looper is not drained.
			MainActivity act = Robolectric.buildActivity(MainActivity.class).create().get();
			assertEquals(counts[i], config.getFlagData(Config.FLAG_APP_EXCUTE_CNT, -1));
			Drawable back = ((ImageView) act.findViewById(R.id.imageView5)).getDrawable();
			if (i == 1) assertEquals(R.drawable.default_img_5, resId(back));
			if (i == 2) assertEquals(40, ((BitmapDrawable) back).getBitmap().getWidth());
		}
		// once the review is done the counter stays
		config.setFlagData(Config.FLAG_REVIEW_END, 1);
		// With FLAG_REVIEW_END at 1, a fifth create leaves the counter at 0 instead of counting to
		// 1.
		Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(0, config.getFlagData(Config.FLAG_APP_EXCUTE_CNT, -1));
	}

	@Test
	public void backUpdatesWidgetsAndCardThenAsksToExit() {
		MainActivity act = start();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The card is cancelled first, so finding it after the back key proves the back key posted
		// it again.
		nm.cancel(10000);
		// The broadcasts sent so far are counted, so the growth after back shows that the newest
		// one came from the back key.
		int nSent = shadowOf(app).getBroadcastIntents().size();
		act.onBackPressed();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent update = sent.get(sent.size() - 1);
		assertTrue(sent.size() > nSent);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(BabyMCWidget51.class.getName(), update.getComponent().getClassName());
		assertNotNull(shadowOf(nm).getNotification(10000));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.exit_msg), shadowOf(dialog).getMessage().toString());
		// The negative button keeps the app: the dialog closes, the activity is not finishing and
		// no kill is recorded.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(act.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		act.onBackPressed();
		// The positive button both finishes the activity and kills the process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void fourthStartAsksForAReview() {
		int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
		for (int button : buttons) {
			// Each round starts with FLAG_REVIEW_END cleared and the counter at 2. The start
			// raises the count to 3, so back shows the rating dialog instead of the exit popup.
			ShadowProcess.clearKilledProcesses();
			config.setFlagData(Config.FLAG_REVIEW_END, 0);
			config.setFlagData(Config.FLAG_APP_EXCUTE_CNT, 2);
			MainActivity act = start();
			act.onBackPressed();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Enjoying COUPLE DAY?", shadowOf(dialog).getTitle().toString());
			dialog.getButton(button).performClick();
			idle();
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			// "OK" and "No" end the reviews, "Later" starts the count again
			assertEquals(button == AlertDialog.BUTTON_NEUTRAL ? 0 : 1, config.getFlagData(Config.FLAG_REVIEW_END, 0));
			// Worked out per button: Later resets both values to 0, while OK and No set
			// FLAG_REVIEW_END to 1 and leave the counter at 3.
			assertEquals(button == AlertDialog.BUTTON_NEUTRAL ? 0 : 3, config.getFlagData(Config.FLAG_APP_EXCUTE_CNT, 0));
			// Only OK starts an activity, a market view of the app's own package; the other
			// buttons start nothing.
			Intent store = shadowOf(act).getNextStartedActivity();
			if (button == AlertDialog.BUTTON_POSITIVE)
				assertEquals("market://details?id=jbk.app.Coupleday", store.getDataString());
			else
				assertNull(store);
		}
		// with no store app "OK" still ends the app
		shadowOf(app).checkActivities(true);
		ShadowProcess.clearKilledProcesses();
		config.setFlagData(Config.FLAG_REVIEW_END, 0);
		config.setFlagData(Config.FLAG_APP_EXCUTE_CNT, 2);
		start().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// This is turned back off so the later start is not affected.
		shadowOf(app).checkActivities(false);
		// with the review done, back offers the exit popup again
		start().onBackPressed();
		assertEquals(app.getString(R.string.exit_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
