/*
 * Runs account and score-sharing features against a real GameServer started on a free local port
 * for each test. UserRegisterThread.serverAddress points at that server during the test and is put
 * back afterwards. Tests fill the add-player form held in globals.dialog and confirm dialogs
 * through ShadowAlertDialog. Results are read from toasts, from the local player store and from
 * the scores the server recorded. The share tests poll with waitFor before asserting, since the
 * server receives scores only after some delay.
 */
package solbedex.zabaphotomemory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import gameserver.GameServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest
{
	private final GlobalVariables globals = TestSupport.globals();
	/**
	 * Captured when JUnit creates the instance, before startServer overwrites the static address,
	 * so stopServer can restore the default for later tests.
	 */
	private final String defaultAddress = UserRegisterThread.serverAddress;
	private GameServer server;

	@Before
	public void startServer() throws IOException
	{
		// Port 0 lets the system choose a free port, which getPort reads back.
		server = GameServer.start(0);
		UserRegisterThread.serverAddress = "http://127.0.0.1:" + server.getPort() + "/";
	}

	@After
	public void stopServer()
	{
		UserRegisterThread.serverAddress = defaultAddress;
		server.stop();
	}

	private void addOnlinePlayer(ProfilesActivity profiles, String name, String password)
	{
		// The online box is left as the form opens it; the profile tests click it only to add a
		// local player.
		TestSupport.tap(profiles.addButton);
		View form = shadowOf(globals.dialog).getView();
		((EditText) form.findViewById(R.id.editTextName)).setText(name);
		((EditText) form.findViewById(R.id.editTextPassword)).setText(password);
		globals.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	private void confirmDelete(ProfilesActivity profiles)
	{
		TestSupport.tap(profiles.deleteButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	private static void waitFor(BooleanSupplier done)
	{
		// Polls for at most five seconds in 50 ms steps and returns either way, leaving any
		// failure to the assertions that follow.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
		{
			TestSupport.waitAndIdle(50);
		}
	}

	private static void assertToast(int id)
	{
		assertEquals(TestSupport.globals().getString(id), ShadowToast.getTextOfLatestToast());
	}

	private PlayerAccount account(String name)
	{
		// Type -1 returns players of every type; null comes back when no account has that name.
		for (Object o : globals.playerStore.queryByType(-1))
		{
			if (((PlayerAccount) o).getName().equals(name))
			{
				return (PlayerAccount) o;
			}
		}
		return null;
	}

	@Test
	public void addOnlinePlayerAsksTheServer() throws IOException
	{
		MainActivity main = TestSupport.startMain();
		globals.playerStore.insertAccount("Anna", "", 0, 0);
		TestSupport.tap(main.profilesButton);
		ProfilesActivity profiles = TestSupport.startNext(main, ProfilesActivity.class);
		addOnlinePlayer(profiles, "Eva", "12345");
		// A five-character password is refused, while the seven-character one below passes.
		assertToast(R.string.main_pop_up_add_player_error_password_length_min);
		addOnlinePlayer(profiles, "Eva", "secret1");
		assertToast(R.string.main_pop_up_add_player_ok);
		// The new player is online (type 1) and selected (flag 0), Anna is unselected, and
		// settings.selectedPlayer points at Eva's row in the list.
		assertEquals(1, account("Eva").getType());
		assertEquals(0, account("Eva").getSelected());
		assertEquals(1, account("Anna").getSelected());
		assertEquals("Eva", ((PlayerAccount) profiles.listView.getAdapter().getItem(globals.settings.selectedPlayer)).getName());
		// Removing Eva only from the local table leaves her on the server, so adding the name
		// again passes the local check and the server reports it taken.
		globals.playerStore.database.delete("players_account", "name=?", new String[] {"Eva"});
		addOnlinePlayer(profiles, "Eva", "secret2");
		assertToast(R.string.main_pop_up_add_player_exist);
		// With Eva gone these make five online accounts, and adding a sixth is refused with the
		// online error toast.
		for (String name : new String[] {"P1", "P2", "P3", "P4", "P5"})
		{
			globals.playerStore.insertAccount(name, "secret", 1, 1);
		}
		addOnlinePlayer(profiles, "Sixth", "secret1");
		assertToast(R.string.main_pop_up_add_player_online_error);
		// Back down to four online accounts, so the count does not stop the next add.
		globals.playerStore.database.delete("players_account", "name=?", new String[] {"P5"});
		// Opening and at once closing a socket gives a port where nothing listens, so the request
		// fails, the timeout toast appears and no player is stored.
		try (ServerSocket closed = new ServerSocket(0))
		{
			UserRegisterThread.serverAddress = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		addOnlinePlayer(profiles, "Sixth", "secret1");
		assertToast(R.string.main_pop_up_add_player_timeout);
		assertNull(account("Sixth"));
	}

	@Test
	public void deleteOnlinePlayerNeedsServerCheck()
	{
		MainActivity main = TestSupport.startMain();
		TestSupport.tap(main.profilesButton);
		ProfilesActivity profiles = TestSupport.startNext(main, ProfilesActivity.class);
		addOnlinePlayer(profiles, "Eva", "secret1");
		// Fred exists only locally, so the server cannot confirm his deletion and he stays stored.
		globals.playerStore.insertAccount("Fred", "wrongpw", 1, 1);
		// The screen is opened again so that its list includes Fred, who was inserted straight
		// into the store.
		TestSupport.tap(main.profilesButton);
		profiles = TestSupport.startNext(main, ProfilesActivity.class);
		shadowOf(profiles.listView).performItemClick(1);
		confirmDelete(profiles);
		assertToast(R.string.main_pop_up_delete_player_error);
		assertTrue(account("Fred") != null);
		shadowOf(profiles.listView).performItemClick(0);
		confirmDelete(profiles);
		assertToast(R.string.main_pop_up_delete_player_ok);
		assertNull(account("Eva"));
		assertEquals(1, profiles.listView.getAdapter().getCount());
	}

	@Test
	public void shareFromEndScreenNeedsOnlinePlayerAndSendsOnce()
	{
		MainActivity main = TestSupport.startMain();
		globals.playerStore.insertAccount("Anna", "", 0, 0);
		globals.playerStore.insertAccount("Eva", "secret1", 1, 1);
		globals.settings.playerMode = 0;
		globals.settings.level = 1;
		globals.settings.moves = 12;
		globals.settings.timeMillis = 34000;
		// The end screen is built directly from an intent, after the settings above give its mode,
		// level, moves and time.
		ActivityController<EndGameActivity> controller = Robolectric.buildActivity(EndGameActivity.class, new Intent(main, EndGameActivity.class)).setup();
		EndGameActivity end = controller.get();
		TestSupport.idle();
		TestSupport.tap(end.shareButton);
		// Anna, the selected player, is local, so sharing is refused until an online player is
		// picked.
		assertToast(R.string.game_select_online_player);
		TestSupport.tap(end.selectPlayerButton);
		ProfilesActivity profiles = TestSupport.startNext(end, ProfilesActivity.class);
		// Picking Eva at position 1 closes the profile screen; the end screen is then paused and
		// resumed, as when returning to it.
		shadowOf(profiles.listView).performItemClick(1);
		assertTrue(profiles.isFinishing());
		controller.pause().resume();
		TestSupport.tap(end.shareButton);
		waitFor(() -> end.scoreShared);
		List<String[]> scores = server.scores();
		assertEquals(1, scores.size());
		// The server records name, level, moves and time as strings.
		assertArrayEquals(new String[] {"Eva", "1", "12", "34000"}, scores.get(0));
		// A second press only shows the already-shared toast and sends nothing more.
		TestSupport.tap(end.shareButton);
		assertToast(R.string.end_game_already_share);
		assertEquals(1, server.scores().size());
	}

	@Test
	public void shareBestScoreFromRankingPage()
	{
		MainActivity main = TestSupport.startMain();
		globals.playerStore.insertAccount("Anna", "", 0, 0);
		globals.playerStore.insertAccount("Eva", "secret1", 1, 1);
		globals.rankingStore.insertEntry("Anna", 0, 10, 20000);
		globals.rankingStore.insertEntry("Eva", 0, 20, 50000);
		// Eva has two easy scores, and the one with fewer moves, 15, is the one shared even though
		// its time is longer.
		globals.rankingStore.insertEntry("Eva", 0, 15, 60000);
		TestSupport.tap(main.highScoresButton);
		LocalRankingActivity ranking = TestSupport.startNext(main, LocalRankingActivity.class);
		LocalRankingFragment easy = page(ranking, 0);
		LocalRankingFragment normal = page(ranking, 1);
		confirmShare(easy);
		// Anna is local and selected, which the ranking page treats as no player selected.
		assertToast(R.string.local_ranking_no_player_selected);
		// Swaps every selected flag between 0 and 1, so Eva becomes the selected player and Anna
		// is unselected.
		globals.playerStore.database.execSQL("update players_account set selected = 1 - selected");
		confirmShare(normal);
		// Eva has no Normal score, so there is nothing to share there.
		assertToast(R.string.local_ranking_no_score);
		confirmShare(easy);
		waitFor(() -> !server.scores().isEmpty());
		List<String[]> scores = server.scores();
		assertEquals(1, scores.size());
		assertArrayEquals(new String[] {"Eva", "0", "15", "60000"}, scores.get(0));
	}

	private static LocalRankingFragment page(LocalRankingActivity ranking, int page)
	{
		for (Fragment fragment : ranking.getFragmentManager().getFragments())
		{
			// Matches the fragment's page field; only fragments the pager has created are found,
			// and pages 0 and 1 exist from the start.
			if (((LocalRankingFragment) fragment).page == page)
			{
				return (LocalRankingFragment) fragment;
			}
		}
		throw new AssertionError("page " + page + " not shown");
	}

	private static void confirmShare(LocalRankingFragment fragment)
	{
		fragment.shareButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}
}
