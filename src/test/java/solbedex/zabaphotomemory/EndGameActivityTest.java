/*
 * Drives the end screen under Robolectric after putting into the shared settings the results a
 * finished game leaves there. It checks the shown values, when the record line appears, and what
 * each way out does to the ranking store and the restart flag. Every test adds the accounts Anna
 * (index 0) and Bruno (index 1) and selects Anna, so a one-player result is saved under her name
 * unless another player is picked.
 */
package solbedex.zabaphotomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EndGameActivityTest
{
	private GlobalVariables globals;

	@Before
	public void setUp()
	{
		TestSupport.startMain();
		globals = TestSupport.globals();
		globals.playerStore.insertAccount("Anna", "", 0, 0);
		globals.playerStore.insertAccount("Bruno", "", 0, 1);
		globals.settings.selectedPlayer = 0;
	}

	/** The results GameActivity.openEndScreen leaves in the settings. */
	private ActivityController<EndGameActivity> endScreen(int playerMode, int level, int score, long timeMillis, int winner)
	{
		// Moves and pairs both get the score, so the same number appears whichever mode the screen
		// reads; setup() takes the activity through create, start and resume.
		globals.settings.playerMode = playerMode;
		globals.settings.level = level;
		globals.settings.moves = score;
		globals.settings.pairs = score;
		globals.settings.timeMillis = timeMillis;
		globals.settings.winner = winner;
		ActivityController<EndGameActivity> controller = Robolectric.buildActivity(EndGameActivity.class).setup();
		TestSupport.idle();
		return controller;
	}

	private static boolean showsRecord(EndGameActivity screen)
	{
		// The record line counts only while it is attached to a parent and reads "New record!". A
		// detached view means the screen removed it.
		return screen.recordText.getParent() != null && screen.recordText.getText().toString().equals("New record!");
	}

	@Test
	public void onePlayerShowsResultAndNewGameSavesIt()
	{
		// 125999 ms is 125.999 s. The shown time drops the fraction, so 125 s gives "2m 5s", while
		// the saved entry keeps the full 125999.
		EndGameActivity screen = endScreen(0, 1, 12, 125999, 0).get();
		assertEquals("Anna", screen.playerName.getText().toString());
		assertEquals("Normal", screen.levelValue.getText().toString());
		assertEquals("12", screen.movesValue.getText().toString());
		assertEquals("2m 5s", screen.timeValue.getText().toString());
		// Level 1 has no entry yet, so any result is a record.
		assertTrue(showsRecord(screen));

		TestSupport.tap(screen.newGameButton);
		List saved = globals.rankingStore.queryByLevel(1);
		assertEquals(1, saved.size());
		RankingEntry entry = (RankingEntry) saved.get(0);
		assertEquals("Anna", entry.getName());
		assertEquals(12, entry.getMoves());
		assertEquals(125999, entry.getTime());
		assertTrue(globals.settings.restartRequested);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void recordLineOnlyWhenTheLevelsBestIsBeaten()
	{
		// Bruno's best on level 1 is 10 moves in 50000 ms, and the level 0 entry must not count.
		// Fewer moves win first and time breaks a tie: 11 moves is no record and an exact tie is
		// none, but 10 moves in 49999 ms is one, and 9 moves is one even at 90000 ms. None of
		// these screens is left, so nothing new is saved between the checks.
		globals.rankingStore.insertEntry("Bruno", 1, 10, 50000);
		globals.rankingStore.insertEntry("Bruno", 0, 5, 1000);
		assertFalse(showsRecord(endScreen(0, 1, 11, 20000, 0).get()));
		assertFalse(showsRecord(endScreen(0, 1, 10, 50000, 0).get()));
		assertTrue(showsRecord(endScreen(0, 1, 10, 49999, 0).get()));
		assertTrue(showsRecord(endScreen(0, 1, 9, 90000, 0).get()));
	}

	@Test
	public void backSavesTheResult()
	{
		EndGameActivity screen = endScreen(0, 2, 40, 300000, 0).get();
		// Back is sent as a down event and then an up event, as a real key press delivers it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		List saved = globals.rankingStore.queryByLevel(2);
		assertEquals(1, saved.size());
		assertEquals(40, ((RankingEntry) saved.get(0)).getMoves());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void selectPlayerPicksInProfilesAndReturns()
	{
		ActivityController<EndGameActivity> controller = endScreen(0, 0, 8, 30000, 0);
		EndGameActivity screen = controller.get();
		TestSupport.tap(screen.selectPlayerButton);
		assertTrue(globals.settings.profilesFromEndScreen);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProfilesActivity.class.getName(), started.getComponent().getClassName());

		// The end screen is paused and stopped while the profiles screen, built from the started
		// intent, is in front, as on a device.
		controller.pause().stop();
		ProfilesActivity profiles = Robolectric.buildActivity(ProfilesActivity.class, started).setup().get();
		profiles.listView.performItemClick(profiles.listView.getAdapter().getView(1, null, profiles.listView), 1, 1);
		assertTrue(profiles.isFinishing());
		assertFalse(globals.settings.profilesFromEndScreen);

		// After restart and resume, the end screen must show the picked name, and new game then
		// saves the result for Bruno.
		controller.restart().resume();
		assertEquals("Bruno", screen.playerName.getText().toString());
		TestSupport.tap(screen.newGameButton);
		assertEquals("Bruno", ((RankingEntry) globals.rankingStore.queryByLevel(0).get(0)).getName());
	}

	@Test
	public void twoPlayersShowWinnerAndNewGameSavesNothing()
	{
		// 61000 ms shows as "1m 1s", and winner 1 is announced as player 2.
		EndGameActivity screen = endScreen(1, 2, 9, 61000, 1).get();
		assertEquals("Player 2 wins!", screen.winText.getText().toString());
		assertEquals("Hard", screen.levelValue.getText().toString());
		assertEquals("Pairs:", screen.movesTitle.getText().toString());
		assertEquals("9", screen.movesValue.getText().toString());
		assertEquals("1m 1s", screen.timeValue.getText().toString());
		// In two-player mode the select-player button is taken off the screen while new game
		// stays.
		assertNull(screen.selectPlayerButton.getParent());
		assertNotNull(screen.newGameButton.getParent());

		TestSupport.tap(screen.newGameButton);
		assertTrue(globals.settings.restartRequested);
		assertTrue(screen.isFinishing());
		assertTrue(globals.rankingStore.queryByLevel(-1).isEmpty());
	}
}
