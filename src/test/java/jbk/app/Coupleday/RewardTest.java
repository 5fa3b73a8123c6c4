/*
 * Robolectric tests of the rewarded-ad row on the Korean settings page and the card screen it
 * opens. startMain saves a couple, launches MainActivity in Korean, sets RewardedAd's static test
 * fill and loads the settings fragment's ad again. watchAd taps row 9 and confirms any new popup.
 * The view count and the last-view stamp are DataMgr flags. stamp() builds that stamp from the
 * clock, so the tests can move the last view past the 12-hour window or ahead of the clock.
 */
package jbk.app.Coupleday;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import nl.dionsegijn.konfetti.KonfettiView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
	/**
	 * Toast text expected when the ad has not loaded.
	 */
	static final String NOT_READY = "광고가 아직 준비되지 않았어요!";
	/**
	 * Toast text expected when the view limit has been reached.
	 */
	static final String USED_UP = "광고가 모두 소진되었어요! 내일이용해주세요:)";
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
		// Test fill is a static switch on RewardedAd, so it is turned off here to keep it from
		// reaching the next test.
		RewardedAd.setTestFill(false);
	}

	void idle() {
		// Half a second of looper time is run instead of a plain idle, so delayed tasks posted by
		// loads, popups and the card screen run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The Korean main screen, with the settings page's ad loaded again when fill is set. */
	void startMain(boolean fill) {
		Locale.setDefault(Locale.KOREAN);
		dm = new DataMgr(app);
		dm.addCoupleData(new CoupleData());
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		RewardedAd.setTestFill(fill);
		// The fill value only matters when a load happens, so the ad is loaded again after the
		// switch is set.
		PR.mFA.rewardAd.load();
		idle();
	}

	/** Taps settings row 9, "광고 시청", and confirms the popup when one opens. */
	void watchAd() {
		// The newest dialog is kept from before the tap. If the tap opens no new dialog, as at the
		// view limit, nothing is clicked.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		ListView lv = PR.mFA.getView().findViewById(R.id.setList);
		// Position and id are both 9 when the click is passed to the list's listener.
		lv.performItemClick(lv.getAdapter().getView(9, null, lv), 9, 9);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		if (popup != before) popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static int stamp(int addHours) {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries into day, month and year, so a negative offset near midnight gives
		// the previous day's stamp.
		c.add(Calendar.HOUR_OF_DAY, addHours);
		// The %02d padding keeps each stamp at ten digits: four for the year, then two each for
		// month, day and hour. This keeps stamps in clock order when compared as ints.
		return Integer.parseInt(String.format("%d%02d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY)));
	}

	int views() {
		return dm.getFlagData(DataMgr.FLAG_REWARDAD_VIEW_CNT, 0);
	}

	@Test
	public void rewardAdOpensTheRewardCard() {
		startMain(false);
		watchAd();
		// Without fill, the tap only toasts, starts no activity and leaves the count at 0.
		assertEquals(NOT_READY, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals(0, views());

		RewardedAd.setTestFill(true);
		PR.mFA.rewardAd.load();
		idle();
		watchAd();
		assertEquals(1, views());
		// A counted view also writes the current hour's stamp.
		assertEquals(stamp(0), dm.getFlagData(DataMgr.FLAG_LAST_REWARDAD_DAY, 0));
		Intent card = shadowOf(act).getNextStartedActivity();
		assertEquals(RewardCardActivity.class.getName(), card.getComponent().getClassName());

		// The card screen is built from the intent the main screen started, not from a new one.
		RewardCardActivity cardAct = Robolectric.buildActivity(RewardCardActivity.class, card).setup().get();
		idle();
		ImageView iv = cardAct.findViewById(R.id.imageView4);
		// The card must be showing a running frame animation, a non-empty message and active
		// confetti.
		assertTrue(((AnimationDrawable) iv.getBackground()).isRunning());
		assertTrue(((TextView) cardAct.findViewById(R.id.textView85)).getText().length() > 0);
		assertTrue(((KonfettiView) cardAct.findViewById(R.id.viewKonfetti)).isActive());
		// Tapping textView83 closes the card screen.
		cardAct.findViewById(R.id.textView83).performClick();
		assertTrue(cardAct.isFinishing());
	}

	@Test
	public void tenViewsPerTwelveHours() {
		startMain(true);
		// The first ten views within the window are each counted.
		for (int i = 0; i < 10; i++) watchAd();
		assertEquals(10, views());
		ShadowToast.reset();
		// The eleventh tap opens no popup and leaves the count at 10.
		watchAd(); // no popup: used up
		assertEquals(USED_UP, ShadowToast.getTextOfLatestToast());
		assertEquals(10, views());

		// past the 12 hours the count starts again
		dm.setFlagData(DataMgr.FLAG_LAST_REWARDAD_DAY, stamp(-13));
		watchAd();
		assertEquals(1, views());
		assertEquals(stamp(0), dm.getFlagData(DataMgr.FLAG_LAST_REWARDAD_DAY, 0));

		// a stamp ahead of the clock is refused once, rewritten to now and the count cleared
		dm.setFlagData(DataMgr.FLAG_LAST_REWARDAD_DAY, stamp(2));
		ShadowToast.reset();
		watchAd();
		assertEquals(USED_UP, ShadowToast.getTextOfLatestToast());
		// The tap that finds the stamp ahead is not counted, so the count drops to 0 rather than
		// 1.
		assertEquals(0, views());
		assertEquals(stamp(0), dm.getFlagData(DataMgr.FLAG_LAST_REWARDAD_DAY, 0));
	}

	@Test
	public void rewardCardOpensOnItsOwnWithAnyOfEightCards() {
		Locale.setDefault(Locale.KOREAN);
		Intent intent = new Intent(app, RewardCardActivity.class);
		// The card activity must resolve from its own intent, so it can open without the main
		// screen.
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		HashSet<String> messages = new HashSet<>();
		// The loop stops once eight different messages are seen; the cap of 150 launches keeps it
		// finite if one never comes up.
		for (int i = 0; i < 150 && messages.size() < 8; i++) {
			RewardCardActivity card = Robolectric.buildActivity(RewardCardActivity.class, intent).setup().get();
			ImageView iv = card.findViewById(R.id.imageView4);
			assertTrue(((AnimationDrawable) iv.getBackground()).isRunning());
			messages.add(((TextView) card.findViewById(R.id.textView85)).getText().toString());
			// Each card is finished before the next is built.
			card.finish();
		}
		// the shuffled pick reaches all eight animations, anim1 ("잘될거야") too
		assertEquals(8, messages.size());
		assertTrue(messages.contains("잘될거야"));
	}
}
