/*
 * Walks the app's start-up flow under Robolectric and saves a PNG of every screen it reaches. run
 * builds the launcher's entry activity, and next then takes the intent the current activity
 * started, builds that activity and returns it; the walk stops when nothing more is started or the
 * main screen has been shot. shot idles the main looper, draws the window's decor view into a
 * bitmap and writes it under target/screens.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's run command. Starts the app from LoadingActivity as the launcher would
 * on a new install, follows each activity the flow starts and writes a screenshot of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
	/**
	 * Counter shared by every shot call and printed as two digits before the name, so files sort
	 * in capture order, e.g. the third shot of InitDate becomes 03-InitDate.png.
	 */
	int nShot = 0;

	@Test
	public void run() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity act = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		shot(act, "loading");
		// Drains the posts queued while the loading screen was set up before the walk asks for the
		// next started activity.
		shadowOf(Looper.getMainLooper()).idle();
		while ((act = next(act)) != null) {
			shot(act, act.getClass().getSimpleName());
			if (act instanceof InitDate) {
				// On InitDate, clicking button1 is what the walk relies on to start the next
				// activity, which next picks up on the following turn.
				act.findViewById(R.id.button1).performClick();
			} else if (act instanceof MainActivity) {
				ViewPager pager = act.findViewById(R.id.pager);
				// Passing false switches the page at once, so the shot after it shows that page
				// rather than a scroll in progress.
				pager.setCurrentItem(0, false);
				shot(act, "MainActivity-settings");
				pager.setCurrentItem(2, false);
				shot(act, "MainActivity-anniversaries");
				// MainActivity ends the walk here without asking next for another activity.
				break;
			}
		}
	}

	Activity next(Activity act) {
		// Idles first so activities started by clicks or posted tasks are recorded before
		// getNextStartedActivity reads them.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(act).getNextStartedActivity();
		if (intent == null) return null;
		System.out.println("started: " + intent.getComponent().getClassName());
		try {
			// The class is resolved from the component name; asSubclass throws ClassCastException
			// if it is not an Activity.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	void shot(Activity act, String name) throws Exception {
		// Advances the main looper's clock by two seconds so delayed posts and animations run
		// before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		View root = act.getWindow().getDecorView();
		// Sized to the decor view as laid out under the class's screen qualifiers; createBitmap
		// rejects a zero width or height.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// Relative to the working directory the test runs in.
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++nShot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + name + " -> " + file.getPath());
	}
}
