/*
 * Drives the local high-score screen through Robolectric and checks its three level pages, the
 * options menu that moves between them, screen recreation, up navigation, long-press deletion and
 * the link icon. setUp seeds four ranking entries and one player account, then reaches the screen
 * through the main screen's high-scores button. Each test finds a page by the title text shown
 * inside a pager child, and reads the list inside that page. The helpers item and select read and
 * press entries in the options menu held by the live activity's shadow.
 */
package solbedex.zabaphotomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalRankingActivityTest
{
	private LocalRankingActivity ranking;

	@Before
	public void setUp()
	{
		MainActivity main = TestSupport.startMain();
		GlobalVariables globals = TestSupport.globals();
		// Bruno is stored with selected flag 0, the value the profile tests treat as the selected
		// player, which is why his ranking row is drawn bold.
		globals.playerStore.insertAccount("Bruno", "", 0, 0);
		// Arguments are name, level, moves and time in milliseconds; levels 0 and 2 fill the Easy
		// and Hard pages and leave Normal empty.
		globals.rankingStore.insertEntry("Anna", 0, 12, 5000);
		globals.rankingStore.insertEntry("Bruno", 0, 10, 9000);
		globals.rankingStore.insertEntry("Carla", 0, 10, 7000);
		globals.rankingStore.insertEntry("Dino", 2, 30, 1000);
		TestSupport.tap(main.highScoresButton);
		ranking = TestSupport.startNext(main, LocalRankingActivity.class);
	}

	/** The shown page with that title: the root view of its fragment in the pager. */
	private View page(String title)
	{
		for (int i = 0; i < ranking.pager.getChildCount(); i++)
		{
			View child = ranking.pager.getChildAt(i);
			// Matches on the title text because the position of a child in the pager need not
			// follow page order.
			if (title.equals(((TextView) child.findViewById(R.id.textViewTitle)).getText().toString()))
			{
				return child;
			}
		}
		// Only pages the pager currently holds as children can be found, so a page far from the
		// current one fails here.
		throw new AssertionError("no page " + title);
	}

	private static ListView list(View page)
	{
		return (ListView) page.findViewById(R.id.listViewLocalRanking);
	}

	private static TextView name(ListView list, int position)
	{
		// Builds the row through the adapter with no recycled view, so the check covers what
		// getView produces for that position.
		return (TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).findViewById(R.id.textViewName);
	}

	private MenuItem item(int id)
	{
		return shadowOf(ranking).getOptionsMenu().findItem(id);
	}

	private void select(int id)
	{
		ranking.onOptionsItemSelected(item(id));
		TestSupport.idle();
	}

	@Test
	public void pagesAreSortedAndMarkTheSelectedPlayer()
	{
		assertEquals(3, ranking.pager.getAdapter().getCount());
		ListView easy = list(page("Easy"));
		assertEquals(3, easy.getCount());
		// Easy order is fewest moves first, then shortest time: Carla and Bruno both took 10 moves
		// and Carla's 7000 beats Bruno's 9000, while Anna's 12 moves put her last.
		assertEquals("Carla", name(easy, 0).getText().toString());
		assertEquals("Bruno", name(easy, 1).getText().toString());
		assertEquals("Anna", name(easy, 2).getText().toString());
		assertSame(Typeface.DEFAULT, name(easy, 0).getTypeface());
		assertSame(Typeface.DEFAULT_BOLD, name(easy, 1).getTypeface());
		assertEquals(0, list(page("Normal")).getCount());

		// The Hard page is looked up only after moving to index 2, so that its view is among the
		// pager's children.
		ranking.pager.setCurrentItem(2);
		TestSupport.idle();
		ListView hard = list(page("Hard"));
		assertEquals(1, hard.getCount());
		assertEquals("Dino", name(hard, 0).getText().toString());
	}

	@Test
	public void menuMovesBetweenPages()
	{
		// On the first page Previous is disabled; Next turns into Finish only on the last page and
		// turns back on stepping back.
		assertFalse(item(R.id.action_previous).isEnabled());
		assertEquals("Next", item(R.id.action_next).getTitle().toString());
		select(R.id.action_next);
		select(R.id.action_next);
		assertEquals(2, ranking.pager.getCurrentItem());
		assertNotNull(page("Hard"));
		assertTrue(item(R.id.action_previous).isEnabled());
		assertEquals("Finish", item(R.id.action_next).getTitle().toString());

		select(R.id.action_previous);
		assertEquals(1, ranking.pager.getCurrentItem());
		assertEquals("Next", item(R.id.action_next).getTitle().toString());
	}

	@Test
	public void finishOnTheLastPageClosesTheScreen()
	{
		ranking.pager.setCurrentItem(2);
		TestSupport.idle();
		select(R.id.action_next);
		assertTrue(ranking.isFinishing());
	}

	@Test
	public void pagesComeBackWhenTheScreenIsRecreated()
	{
		// A second activity is built from the same intent and recreated, and the field is pointed
		// at the new instance so page() searches its restored pager.
		ActivityController<LocalRankingActivity> controller = Robolectric.buildActivity(LocalRankingActivity.class, ranking.getIntent()).setup();
		ranking = controller.recreate().get();
		TestSupport.idle();
		ListView easy = list(page("Easy"));
		assertEquals(3, easy.getCount());
		// Position 1 of the Easy list is Bruno; confirming the dialog removes his entry and leaves
		// two level-0 rows in the store.
		easy.getOnItemLongClickListener().onItemLongClick(easy, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(2, TestSupport.globals().rankingStore.queryByLevel(0).size());
	}

	/** Robolectric's activity manager answers navigateUpTo with false; this keeps what NavUtils asked for. */
	public static class UpRecordingActivity extends LocalRankingActivity
	{
		/**
		 * Stays null until navigateUpTo runs; the up test reads its component.
		 */
		Intent up;

		@Override
		public boolean navigateUpTo(Intent upIntent)
		{
			up = upIntent;
			// Still delegates, so the activity otherwise behaves as it would without the
			// recording.
			return super.navigateUpTo(upIntent);
		}
	}

	@Test
	public void upReturnsToTheMainScreen()
	{
		UpRecordingActivity activity = Robolectric.buildActivity(UpRecordingActivity.class, ranking.getIntent()).setup().get();
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), activity.up.getComponent().getClassName());
	}

	@Test
	public void longPressAsksAndYesDeletes()
	{
		ListView easy = list(page("Easy"));
		easy.getOnItemLongClickListener().onItemLongClick(easy, null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this score?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(2, easy.getCount());
		assertEquals("Anna", name(easy, 1).getText().toString());
		assertEquals(2, TestSupport.globals().rankingStore.queryByLevel(0).size());
	}

	@Test
	public void netIconOpensTheSiteOrTellsTheProblem()
	{
		View net = page("Easy").findViewById(R.id.imageViewNet);
		net.performClick();
		// With no browser registered, a click only shows a toast and starts nothing; after
		// addBrowser the same click starts an ACTION_VIEW intent for the site link.
		assertEquals("No app on this device can open this link.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ranking).getNextStartedActivity());

		Uri site = Uri.parse(ranking.getString(R.string.online_ranking_link_site));
		TestSupport.addBrowser(ranking, site.toString());
		net.performClick();
		Intent opened = shadowOf(ranking).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(site, opened.getData());
	}
}
