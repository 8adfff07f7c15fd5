/*
 * Plays whole games under Robolectric, starting from the main screen's play button and building
 * GameActivity from the intent that tap queues. Photos are real PNG files registered as rows in
 * the fake media store, so the source of each card can be checked by path. Helpers read the game's
 * arrays (cardIds, matchedCards, cardFlippers) to pick matching or missing cards. await polls with
 * idling because pair displays, turn-backs and turn changes finish only later. Setting values
 * follow the settings list order: level 0 easy, 1 normal, 2 hard; cardsType 0 app, 1 gallery, 2
 * folder; playerMode 0 one player, 1 two players.
 */
package solbedex.zabaphotomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	private MainActivity main;
	private GameActivity game;

	/** A device always has a media store; Robolectric's fake one stands in for it. */
	@Before
	public void mediaStore()
	{
		// Registered before every test under the "media" authority, so MediaStore queries made
		// through the content resolver reach it.
		Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
	}

	@After
	public void stopTimer()
	{
		// Cancels the last game's timer so it cannot keep running into the next test; play also
		// calls this before replacing game.
		if (game != null && game.gameTimer != null)
		{
			game.gameTimer.cancel();
		}
	}

	/** The media store is the device's part: a scanned photo is a row whose _data is the file. */
	private static void addPhoto(File file, int colour) throws Exception
	{
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		values.clear();
		// The path goes in through a separate update on the uri the insert returned.
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		resolver.update(uri, values, null, null);
		file.getParentFile().mkdirs();
		// Each photo is a tiny 8x6 PNG of one colour, written only after its folder exists.
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void addPhotos(File dir, int count) throws Exception
	{
		for (int i = 0; i < count; i++)
		{
			// Opaque alpha plus a step of 0x0a0b0c per index: i=1 gives 0xff0a0b0c and i=2 gives
			// 0xff141618, so the photos differ.
			addPhoto(new File(dir, "p" + i + ".png"), 0xff000000 | (i * 0x0a0b0c));
		}
	}

	private static File gallery()
	{
		return new File(Environment.getExternalStorageDirectory(), "DCIM");
	}

	private void startMain(int level, int cardsType, int playerMode)
	{
		main = TestSupport.startMain();
		GameState settings = TestSupport.globals().settings;
		settings.level = level;
		settings.cardsType = cardsType;
		settings.playerMode = playerMode;
		// Speed 2 is the fast option in the settings list order.
		settings.speed = 2;
		settings.selectedPlayer = -1;
	}

	private GameActivity play()
	{
		stopTimer();
		TestSupport.tap(main.playButton);
		// Under Robolectric the tap only records the intent, so the test checks its target and
		// builds the activity from it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		return game;
	}

	private static void await(BooleanSupplier condition)
	{
		// Polls every 20 ms with idling for at most 5000 ms, then fails with "timed out".
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			TestSupport.waitAndIdle(20);
		}
	}

	private void flip(int card)
	{
		game.backViews[card].performClick();
		TestSupport.idle();
	}

	private int twin(int card)
	{
		// Returns the first other card with the same id; boards hold each id exactly twice, as
		// assertBoard checks.
		for (int i = 0; i < game.cardIds.length; i++)
		{
			if (i != card && game.cardIds[i] == game.cardIds[card])
			{
				return i;
			}
		}
		throw new AssertionError("no twin of " + card);
	}

	private int other(int card)
	{
		for (int i = 0; i < game.cardIds.length; i++)
		{
			// Any unmatched card whose id differs, so flipping it after card is a sure miss.
			if (!game.matchedCards[i] && game.cardIds[i] != game.cardIds[card])
			{
				return i;
			}
		}
		throw new AssertionError("no other card");
	}

	private int unmatched()
	{
		for (int i = 0; i < game.cardIds.length; i++)
		{
			if (!game.matchedCards[i])
			{
				return i;
			}
		}
		throw new AssertionError("all matched");
	}

	/** Turns pairs until one is left: that last one is turned by the game itself. */
	private void solveAllButLast()
	{
		// Stops one pair short: on a 4x4 board of 8 pairs the loop ends when matchCount reaches 7.
		while (game.matchCount < game.cardIds.length / 2 - 1)
		{
			int card = unmatched();
			flip(card);
			flip(twin(card));
			// Waits until the pair display is over, or until the clock has stopped at the end,
			// before the next flip.
			await(() -> !game.pairShown || game.clockStopped);
		}
	}

	private void miss()
	{
		int card = unmatched();
		flip(card);
		flip(other(card));
	}

	private static void pressBack(GameActivity activity)
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
	}

	private static void assertBoard(GameActivity game, int side)
	{
		assertEquals(side, game.gameTable.getChildCount());
		assertEquals(side * side, game.cardFlippers.length);
		for (int i = 0; i < side * side; i++)
		{
			int copies = 0;
			for (long id : game.cardIds)
			{
				// Counts the cards that share card i's id; every image must appear exactly twice.
				copies += id == game.cardIds[i] ? 1 : 0;
			}
			assertEquals(2, copies);
			// Displayed child 0 is the back, so every card starts face down with its face image
			// already loaded.
			assertEquals(0, game.cardFlippers[i].getDisplayedChild());
			assertTrue(game.frontViews[i].getDrawable() != null);
		}
	}

	@Test
	public void tooFewPhotosShowDialogEnoughStartTheGame() throws Exception
	{
		// 16 photos cannot fill a normal 6x6 board, which needs 18 images, so play shows the
		// dialog with the count and starts nothing.
		addPhotos(gallery(), 16);
		startMain(1, 1, 0);
		TestSupport.tap(main.playButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.main_pop_up_impossible_game_level_normal), ((TextView) dialog.findViewById(R.id.textViewLevel)).getText().toString());
		assertEquals(main.getString(R.string.main_pop_up_impossible_game_folder_gallery) + " 16", ((TextView) dialog.findViewById(R.id.textViewImages)).getText().toString());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Easy is 4x4 and needs 8 images, so the same 16 photos now start the game, and the
		// selected account Anna becomes the first player name.
		TestSupport.globals().settings.level = 0;
		TestSupport.globals().playerStore.insertAccount("Anna", "", 0, 0);
		TestSupport.globals().settings.selectedPlayer = 0;
		TestSupport.tap(main.playButton);
		assertTrue(TestSupport.globals().dialog.isShowing());
		assertEquals("Anna", TestSupport.globals().settings.playerNames[0]);
		play();
		assertFalse(TestSupport.globals().dialog.isShowing());
		assertBoard(game, 4);
		for (String path : game.cardPaths)
		{
			assertTrue(path.startsWith(gallery().getPath()));
		}
	}

	@Test
	public void boardSizeFollowsLevelWithEachImageTwice() throws Exception
	{
		// Folder cards (2) on normal take their images from imagesDir even though the gallery also
		// holds photos.
		addPhotos(TestSupport.globals().imagesDir, 36);
		addPhotos(gallery(), 4);
		startMain(1, 2, 0);
		assertBoard(play(), 6);
		for (String path : game.cardPaths)
		{
			assertTrue(path.startsWith(TestSupport.globals().imagesDir.getPath() + "/"));
		}

		// App cards (0) on hard give an 8x8 board whose ids all lie from 0 to 99.
		TestSupport.globals().settings.cardsType = 0;
		TestSupport.globals().settings.level = 2;
		assertBoard(play(), 8);
		for (long id : game.cardIds)
		{
			assertTrue(id >= 0 && id < 100);
		}
	}

	@Test
	public void turnFlipsTwoCardsKeepsPairsAndTurnsMissesBack()
	{
		startMain(0, 0, 0);
		play();
		int first = unmatched();
		flip(first);
		assertEquals(1, game.cardFlippers[first].getDisplayedChild());
		flip(twin(first));
		// A matching pair counts as one pair and one move.
		assertEquals("1", game.pairsValue.getText().toString());
		assertEquals("1", game.movesValue.getText().toString());
		await(() -> !game.pairShown);

		int card = unmatched();
		int miss = other(card);
		flip(card);
		// The time is taken between the two flips, so the check below shows that the missed cards
		// stayed up for at least 500 ms.
		long flipped = System.currentTimeMillis();
		flip(miss);
		assertEquals(1, game.cardFlippers[miss].getDisplayedChild());
		assertEquals("1", game.pairsValue.getText().toString());
		assertEquals("2", game.movesValue.getText().toString());
		await(() -> game.cardFlippers[miss].getDisplayedChild() == 0);
		assertTrue(System.currentTimeMillis() - flipped >= 500);
		assertEquals(0, game.cardFlippers[card].getDisplayedChild());
		// The earlier pair stays face up while the missed cards turn back.
		assertEquals(1, game.cardFlippers[first].getDisplayedChild());
		assertEquals(1, game.cardFlippers[twin(first)].getDisplayedChild());
		// The clock must move off "0m 0s", which shows the game time runs.
		await(() -> !"0m 0s".equals(game.timeValue.getText().toString()));
	}

	@Test
	public void twoPlayersPassTheTurnOnAMissAndTheSecondWins()
	{
		startMain(0, 0, 1);
		play();
		// The active player's label is light blue and the other one light gray.
		int blue = main.getResources().getColor(R.color.light_blue);
		int gray = main.getResources().getColor(R.color.light_gray);
		assertEquals(blue, game.player1Label.getCurrentTextColor());
		assertEquals(gray, game.player2Label.getCurrentTextColor());
		miss();
		await(() -> game.currentPlayer == 1);
		assertEquals(gray, game.player1Label.getCurrentTextColor());
		assertEquals(blue, game.player2Label.getCurrentTextColor());
		assertEquals("1", game.movesValue.getText().toString());
		// The miss counted as the first player's move; the second player starts at zero.
		assertEquals("0", game.movesValue2.getText().toString());

		solveAllButLast();
		await(() -> game.endScreenOpened);
		// The second player took every pair after the miss, so winner is index 1 and pairs is all
		// 8 of the 4x4 board.
		assertEquals(1, TestSupport.globals().settings.winner);
		assertEquals(8, TestSupport.globals().settings.pairs);
		assertEquals(EndGameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingARevealedFaceOpensThePreviewAndTappingItClosesIt()
	{
		startMain(0, 0, 0);
		play();
		int card = unmatched();
		flip(card);
		game.frontViews[card].performClick();
		assertTrue(game.previewShowing);
		assertEquals(View.VISIBLE, game.previewView.getVisibility());
		// While the preview shows, flips are ignored, so this card stays on its back.
		int blocked = other(card);
		flip(blocked);
		assertEquals(0, game.cardFlippers[blocked].getDisplayedChild());

		game.previewView.performClick();
		await(() -> !game.previewShowing);
		assertEquals(View.GONE, game.previewView.getVisibility());
		assertEquals(1f, game.frontViews[card].getAlpha(), 0f);
	}

	@Test
	public void backLeavesBeforeTheFirstFlipAndAsksMidGame()
	{
		startMain(0, 0, 0);
		// Before any flip, back leaves at once; after a flip it asks, and negative stays while
		// positive leaves.
		pressBack(play());
		assertTrue(game.isFinishing());

		play();
		flip(0);
		pressBack(game);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertFalse(game.isFinishing());
		pressBack(game);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void lastPairEndsTheGameWithTheResults()
	{
		startMain(0, 0, 0);
		play();
		miss();
		await(() -> !game.mismatchShown);
		solveAllButLast();
		int last = unmatched();
		await(() -> game.cardFlippers[last].getDisplayedChild() == 1);
		// The last card is already face up, yet the end screen has not been started.
		assertNull(shadowOf(game).getNextStartedActivity());
		await(() -> game.endScreenOpened);
		GameState settings = TestSupport.globals().settings;
		assertEquals(0, settings.winner);
		// The moves add up to 9: the miss, seven pairs turned by the test and the last pair the
		// game turns itself.
		assertEquals(9, settings.moves);
		assertTrue(settings.timeMillis > 0);
		assertEquals(EndGameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
