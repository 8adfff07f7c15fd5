/*
 * Drives the settings screen the way a user would. Each test reaches it from the main menu, clicks
 * rows of its list, then checks the GameState fields, the rows' check boxes and the latest toast.
 * The list has fifteen rows in groups of four: a title at 0, 4, 8 or 12, followed by its options.
 * An option's value is its position minus its title minus one. Persistence is checked by pressing
 * back, then reading a new GlobalVariables built on the same context.
 */
package solbedex.zabaphotomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
	private static final String HARD = "solbedex.zabaphotomemory.level_hard";

	@After
	public void forgetPurchases()
	{
		com.a.a.a.d.clearOwnedForTest();
	}

	/**
	 * Goes through the main menu's settings button and opens the screen from the intent that the
	 * menu started.
	 */
	private static SettingsActivity openSettings()
	{
		MainActivity main = TestSupport.startMain();
		TestSupport.tap(main.settingsButton);
		return TestSupport.startNext(main, SettingsActivity.class);
	}

	private static CheckBox row(SettingsActivity activity, int position)
	{
		// Asks the adapter for the row with no view to reuse and reads its check box, so the check
		// shows what the adapter binds for the current settings.
		return (CheckBox) activity.settingsAdapter.getView(position, null, activity.listView).findViewById(R.id.checkBoxOption);
	}

	private static void choose(SettingsActivity activity, int position)
	{
		// The position also serves as the item id.
		activity.listView.performItemClick(activity.settingsAdapter.getView(position, null, activity.listView), position, position);
	}

	/** Only the given option of the group starting at title is marked. */
	private static void assertMarked(SettingsActivity activity, int title, int chosen)
	{
		// Checks up to three rows after the title. The cap at 15 stops the last group, titled at
		// 12, after rows 13 and 14.
		for (int position = title + 1; position < title + 4 && position < 15; position++)
		{
			assertEquals("row " + position, position == chosen, row(activity, position).isChecked());
		}
	}

	private static void pressBack(SettingsActivity activity)
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void choicesChangeTheSettingsAndTheMarkedRow()
	{
		SettingsActivity activity = openSettings();
		GameState s = activity.globals.settings;
		// Each pair is a row to click and the value its setting should then hold. Rows 3 and 11
		// are left out because they depend on the purchase and the card count, which are tested
		// separately.
		int[][] choices = {{2, 1}, {1, 0}, {5, 0}, {7, 2}, {6, 1}, {9, 0}, {10, 1}, {14, 1}, {13, 0}};
		for (int[] choice : choices)
		{
			choose(activity, choice[0]);
			// Rounds down to the group's title: row 7 gives 4, and title / 4 = 1 then picks speed
			// from the values below.
			int title = choice[0] / 4 * 4;
			// Rebuilt after each click, because the fields are copied into the array.
			int[] values = {s.level, s.speed, s.cardsType, s.playerMode};
			assertEquals("row " + choice[0], choice[1], values[title / 4]);
			assertMarked(activity, title, choice[0]);
		}

		// 999 cards are too few for card type 2, so the click is refused with a toast. Type 1, set
		// by row 10 in the loop, stays chosen and marked. With 1000 cards the same click is
		// accepted.
		s.cardCount = 999;
		choose(activity, 11);
		assertEquals(activity.getString(R.string.settings_game_too_few_images), ShadowToast.getTextOfLatestToast());
		assertEquals(1, s.cardsType);
		assertMarked(activity, 8, 10);
		s.cardCount = 1000;
		choose(activity, 11);
		assertEquals(2, s.cardsType);
		assertMarked(activity, 8, 11);
	}

	@Test
	public void hardNotBoughtIsRefused()
	{
		SettingsActivity activity = openSettings();
		// Row 2 comes first, so the refused click can be seen to leave normal (1) in place.
		choose(activity, 2);
		choose(activity, 3);
		assertEquals(activity.getString(R.string.settings_list_in_app_problem), ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.globals.settings.level);
		assertFalse(activity.globals.settings.hardUnlocked);
		assertMarked(activity, 0, 2);
		assertTrue(row(activity, 3).getText().toString().contains(activity.getString(R.string.settings_locked)));
	}

	@Test
	public void hardBoughtUnlocksAndStaysAfterRestart()
	{
		SettingsActivity activity = openSettings();
		GlobalVariables globals = activity.globals;
		com.a.a.a.d.setOwnedForTest(HARD);
		choose(activity, 3);
		assertTrue(globals.settings.hardUnlocked);
		assertEquals(globals.getDeviceKey(), globals.settings.deviceKey);
		assertEquals(2, globals.settings.level);
		assertMarked(activity, 0, 3);
		assertFalse(row(activity, 3).getText().toString().contains(activity.getString(R.string.settings_locked)));

		// Back saves the config. The restarted GlobalVariables runs no start-up of its own, so
		// checkLicense is called by hand before reading the settings.
		pressBack(activity);
		GlobalVariables next = TestSupport.restart();
		next.checkLicense();
		assertEquals(2, next.settings.level);
		assertTrue(next.settings.hardUnlocked);
	}

	@Test
	public void backSavesTheConfig()
	{
		SettingsActivity activity = openSettings();
		// By the value rule, rows 2, 5, 9 and 14 give level 1, speed 0, card type 0 and player
		// mode 1, which must come back after the restart.
		choose(activity, 2);
		choose(activity, 5);
		choose(activity, 9);
		choose(activity, 14);
		pressBack(activity);
		GameState read = TestSupport.restart().settings;
		assertEquals(1, read.level);
		assertEquals(0, read.speed);
		assertEquals(0, read.cardsType);
		assertEquals(1, read.playerMode);
	}
}
