/*
 * Exercises the main menu screen under Robolectric: the slide-in of its buttons and the turning
 * settings gear, and the gallery scan against a fake media provider. It also checks that the timer
 * stops once the screen is destroyed, that buttons and the options menu open other screens, the
 * vibration box, and pressing back twice to exit. Most tests start the screen through
 * TestSupport.startMain and read its fields directly, such as animationTime, buttonDelays and the
 * label views. The animation test alternates short sleeps with TestSupport.idle until the
 * animation counter reaches 200.
 */
package solbedex.zabaphotomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void menuOpensAndButtonsSlideIn()
	{
		GlobalVariables globals = TestSupport.globals();
		// playerMode 1, level 1 and cardsType 0 must show the two-player, Normal and app-cards
		// labels checked just below.
		globals.settings.playerMode = 1;
		globals.settings.level = 1;
		globals.settings.cardsType = 0;
		MainActivity main = TestSupport.startMain();
		assertEquals(main.getString(R.string.main_players_2), main.playersLabel.getText().toString());
		assertEquals(main.getString(R.string.main_level_normal), main.levelValue.getText().toString());
		assertEquals(main.getString(R.string.main_cards_type_app), main.cardsTypeValue.getText().toString());

		Button[] buttons = {main.playButton, main.highScoresButton, main.profilesButton};
		Drawable gear = main.settingsButton.getDrawable();
		// The x a centred button has; with a 480 px screen and 200 px buttons it is 140, and each
		// button must at some point lie more than 120 px from it.
		float centre = (main.screenWidth - main.buttonWidth) / 2f;
		float[] farthest = new float[3];
		Set<Integer> turns = new HashSet<Integer>();
		// Ten-second guard, so a stalled animation ends the loop and the assertions after it fail
		// instead of the test hanging.
		long end = System.currentTimeMillis() + 10000;
		while (main.animationTime < 200 && System.currentTimeMillis() < end)
		{
			for (int i = 0; i < 3; i++)
			{
				// A button is visible exactly when animationTime has passed its own delay, so the
				// buttons appear one after another.
				assertEquals(buttons[i].getVisibility() == View.VISIBLE, main.animationTime > main.buttonDelays[i]);
				farthest[i] = Math.max(farthest[i], Math.abs(buttons[i].getX() - centre));
			}
			// Collecting distinct rotation values shows that the gear passed through more than two
			// angles during the animation.
			turns.add(main.settingsRotation);
			SystemClock.sleep(10);
			TestSupport.idle();
		}
		for (int i = 0; i < 3; i++)
		{
			assertEquals(View.VISIBLE, buttons[i].getVisibility());
			assertTrue(farthest[i] > main.screenWidth / 4f);
			// Each button must end within 2 px of the centred position.
			assertEquals(centre, buttons[i].getX(), 2f);
		}
		assertTrue(turns.size() > 2);
		// At the end the original gear drawable is replaced by a bitmap drawable wrapping
		// settingsBitmap.
		assertNotSame(gear, main.settingsButton.getDrawable());
		assertSame(main.settingsBitmap, ((BitmapDrawable) main.settingsButton.getDrawable()).getBitmap());
	}

	/** The device's media store, keeping the cursor it hands out; some rows lack a path or a name. */
	public static class MediaRows extends ContentProvider
	{
		/**
		 * Static so the test can check, after the screen has used it, that the cursor was closed;
		 * each query replaces it.
		 */
		static MatrixCursor cursor;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// Each row holds three values, so the caller's projection must have three columns or
			// addRow throws; the first row lacks a name, the second a path, and only the third is
			// complete.
			cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {1L, null, "/sdcard/DCIM/a.png"});
			cursor.addRow(new Object[] {2L, "b.png", null});
			cursor.addRow(new Object[] {3L, "c.png", "/sdcard/DCIM/c.png"});
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	@Test
	public void galleryScanSkipsRowsWithoutPathOrNameAndClosesItsCursor()
	{
		// Registered under the media authority, so the main screen's gallery query reaches this
		// provider.
		Robolectric.setupContentProvider(MediaRows.class, "media");
		int toasts = ShadowToast.shownToastCount();
		MainActivity main = TestSupport.startMain();
		assertEquals(1, main.globals.settings.galleryCount);
		assertEquals("/sdcard/DCIM/c.png", main.galleryPaths[0]);
		// Skipping incomplete rows must not show any toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(MediaRows.cursor.isClosed());
	}

	@Test
	public void closedMenuStopsItsTimer()
	{
		TestSupport.setAndroidId();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.idle();
		// After destroy, 700 ms of waiting must leave animationTime unchanged, so the timer does
		// not keep ticking on a dead screen.
		controller.pause().stop().destroy();
		int time = controller.get().animationTime;
		TestSupport.waitAndIdle(700);
		assertEquals(time, controller.get().animationTime);
	}

	@Test
	public void buttonsOpenProfilesRankingAndSettings()
	{
		MainActivity main = TestSupport.startMain();
		assertOpens(main, main.profilesButton, ProfilesActivity.class);
		assertOpens(main, main.highScoresButton, LocalRankingActivity.class);
		assertOpens(main, main.settingsButton, SettingsActivity.class);
	}

	private static void assertOpens(MainActivity main, View button, Class<? extends Activity> screen)
	{
		TestSupport.tap(button);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the opened screen from the same intent checks that it does not finish straight
		// away during setup.
		assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
	}

	@Test
	public void vibrationBoxSwitchesSetting()
	{
		MainActivity main = TestSupport.startMain();
		// The box starts checked, and each tap flips vibrationEnabled between 1 and 0.
		assertTrue(main.vibrationCheckBox.isChecked());
		TestSupport.tap(main.vibrationCheckBox);
		assertEquals(0, main.globals.settings.vibrationEnabled);
		TestSupport.tap(main.vibrationCheckBox);
		assertEquals(1, main.globals.settings.vibrationEnabled);
	}

	@Test
	public void withoutVibratorTheBoxIsOffAndDisabled()
	{
		Vibrator vibrator = (Vibrator) TestSupport.globals().getSystemService(Context.VIBRATOR_SERVICE);
		// With no vibrator reported, the box is disabled and unchecked, the setting is 0, and a
		// tap changes nothing.
		shadowOf(vibrator).setHasVibrator(false);
		MainActivity main = TestSupport.startMain();
		assertFalse(main.vibrationCheckBox.isEnabled());
		assertFalse(main.vibrationCheckBox.isChecked());
		assertEquals(0, main.globals.settings.vibrationEnabled);
		TestSupport.tap(main.vibrationCheckBox);
		assertEquals(0, main.globals.settings.vibrationEnabled);
	}

	@Test
	public void backTwiceWithinTwoSecondsSavesAndCloses()
	{
		MainActivity main = TestSupport.startMain();
		String hint = main.getString(R.string.main_activity_double_back);
		int toasts = ShadowToast.shownToastCount();
		main.onBackPressed();
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		// Waiting 2100 ms lets the two-second window lapse, so the next press counts as a first
		// press again and shows the hint a second time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onBackPressed();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());

		// Tapping the box sets vibrationEnabled to 0 before exiting; restart reading back 0 shows
		// the value was saved on close.
		TestSupport.tap(main.vibrationCheckBox);
		// No time has passed since the previous press, so this one falls inside the window and
		// finishes the screen.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(0, TestSupport.restart().settings.vibrationEnabled);
	}

	@Test
	public void optionsMenuOpensOnlineRankingAndAboutUs()
	{
		MainActivity main = TestSupport.startMain();
		Menu menu = new RoboMenu(main);
		// The menu is built into a RoboMenu by hand; item ids 1 and 2 are the online ranking and
		// about-us entries.
		main.onCreateOptionsMenu(menu);
		assertEquals(main.getString(R.string.menu_online_ranking), menu.findItem(1).getTitle().toString());
		assertEquals(main.getString(R.string.menu_about_us), menu.findItem(2).getTitle().toString());

		main.onOptionsItemSelected(menu.findItem(1));
		// Without a registered browser the online ranking entry shows the problem toast and starts
		// nothing.
		assertEquals(main.getString(R.string.problem_intent), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		Uri site = Uri.parse(main.getString(R.string.online_ranking_link_site));
		TestSupport.addBrowser(main, site.toString());
		main.onOptionsItemSelected(menu.findItem(1));
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(site, view.getData());

		main.onOptionsItemSelected(menu.findItem(2));
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		ViewGroup content = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get().findViewById(android.R.id.content);
		// The about screen's content root has a TextView with the about-us text as its first
		// child.
		assertEquals(main.getString(R.string.about_us_text), ((TextView) content.getChildAt(0)).getText().toString());
	}
}
