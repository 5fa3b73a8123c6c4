/*
 * Drives ViewabilityTracker on a real view tree under Robolectric: check() advances the main
 * looper and reads the last value the observer added to seen. The tests change the ad view's
 * visibility, size and overlays and expect each report to follow. After cancel or disable, further
 * looper time must add no reports.
 */
package com.kakao.adfit.visibility;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTrackerTest {
	FrameLayout root;
	View ad;
	ViewabilityTracker tracker;
	List<Boolean> seen = new ArrayList<>();

	@Before
	public void setUp() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(act);
		ad = new View(act);
		root.addView(ad, new FrameLayout.LayoutParams(200, 200));
		act.setContentView(root);
		// With 100, 100 and 0.5 as the size and ratio limits, the 200x200 view passes with all of
		// its 40000 px shown. The last argument, 500, matches the 500 ms that check() advances to
		// get the next report.
		tracker = new ViewabilityTracker(ad, 100, 100, 0.5f, Defaults.INSTANCE.OVERLAY_MAX_ALPHA(act), 500L);
		tracker.setEnabled(true);
	}

	/** Runs the next check and returns what it reported. */
	Boolean check() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Reads the newest report, so at least one report must already be recorded or this throws.
		return seen.get(seen.size() - 1);
	}

	@Test
	public void reportsWhetherTheViewCanBeSeenUntilCancelled() {
		Subscription sub = tracker.observe(v -> { seen.add(v); return Unit.INSTANCE; });
		assertEquals(true, check());

		ad.setVisibility(View.INVISIBLE);
		assertEquals(false, check());
		ad.setVisibility(View.VISIBLE);
		assertEquals(true, check());

		// A width of 50 px is below the 100 px minimum, so the view fails even though it is fully
		// shown.
		ad.setLayoutParams(new FrameLayout.LayoutParams(50, 200));
		assertEquals(false, check());
		ad.setLayoutParams(new FrameLayout.LayoutParams(200, 200));
		assertEquals(true, check());

		// a nearly transparent overlay does not hide it, an opaque one over 3/4 of it does
		View overlay = new View(root.getContext());
		overlay.setAlpha(0.05f);
		// The overlay is added after ad, so it is drawn over it. At alpha 0.05 it is under the 0.1
		// limit and ignored; once opaque, its 150x200 leaves 40000 - 30000 = 10000 px, below half.
		root.addView(overlay, new FrameLayout.LayoutParams(150, 200));
		assertEquals(true, check());
		overlay.setAlpha(1f);
		assertEquals(false, check());
		root.removeView(overlay);
		assertEquals(true, check());

		sub.cancel();
		int nSeen = seen.size();
		// This change would report false, so any new entry would show that the cancelled observer
		// was still being called.
		ad.setVisibility(View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(nSeen, seen.size());
	}

	@Test
	public void disablingReportsFalseAndStopsPolling() {
		tracker.observe(v -> { seen.add(v); return Unit.INSTANCE; });
		assertEquals(true, check());
		tracker.setEnabled(false);
		int nSeen = seen.size();
		// Disabling reports false at once, before any looper time passes.
		assertEquals(false, seen.get(nSeen - 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(nSeen, seen.size());
	}
}
