/*
 * Helpers that run the app under Robolectric. startMain fixes the device ID, builds and resumes
 * the main menu, and runs what it posted. Tests then tap views and open each next screen from the
 * intent the previous one started. Work the app posts to the main looper runs only when idle is
 * called, so each step that may post ends with it. restart builds a fresh GlobalVariables on the
 * running application's base context, so it sees what the previous instance saved.
 */
package solbedex.zabaphotomemory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Shared steps of the tests: the device's part, the app's start behind the licence check, taps. */
final class TestSupport
{
	private TestSupport()
	{
	}

	/** A real device always has an ANDROID_ID; Robolectric's is null until set. */
	static void setAndroidId()
	{
		// A fixed value, so every start within a test sees the same ID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef0123");
	}

	static GlobalVariables globals()
	{
		// The cast holds only because the application Robolectric creates is the manifest's
		// GlobalVariables.
		return (GlobalVariables) RuntimeEnvironment.getApplication();
	}

	/** The app's next start: a new GlobalVariables reading the config, on the device's context. */
	static GlobalVariables restart()
	{
		// Only the base context is attached here and no onCreate runs, so callers do any start-up
		// themselves.
		GlobalVariables app = new GlobalVariables();
		// Called by reflection because attachBaseContext is protected in ContextWrapper. Sharing
		// the base context means the new instance reads the same stored config.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
				ClassParameter.from(Context.class, globals().getBaseContext()));
		return app;
	}

	/** Starts the main menu as LicenseActivity.goToMain does, and runs its posted set-up. */
	static MainActivity startMain()
	{
		setAndroidId();
		// setup() carries the activity through create, start and resume before anything is posted.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits real time (the app's timers run on their own threads) while moving the app's clock,
	 * which Robolectric keeps apart, by as much; then runs what was posted.
	 */
	static void waitAndIdle(long millis)
	{
		// For example, waitAndIdle(100) takes about five rounds of 20 ms. Each round advances both
		// the real clock and Robolectric's clock, then runs what is due.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
		{
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				// Rethrown as an AssertionError, so an interrupted wait fails the test instead of
				// cutting the wait short silently.
				throw new AssertionError(e);
			}
			// Robolectric's SystemClock.sleep moves its own clock without blocking, so timers
			// posted to the main looper become due.
			SystemClock.sleep(20);
			idle();
		}
	}

	/** Opens the screen that the given one started last, as the system does. */
	static <T extends Activity> T startNext(Activity from, Class<T> type)
	{
		// getNextStartedActivity takes the most recent intent the activity started and removes it.
		T next = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
		idle();
		return next;
	}

	/** A browser on the device that can show the given address. */
	static void addBrowser(Context context, String address)
	{
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "Browser";
		// Registered for a VIEW intent on exactly that address, so resolving such an intent finds
		// this activity instead of none.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser);
	}

	/** A finger pressed and lifted on the view; the app's touch listeners act on the lift. */
	static void tap(View view)
	{
		// Both events are at (0, 0), inside the view's bounds, so the lift counts as a tap on the
		// view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
