/*
 * Checks the player profile screen through Robolectric: how its list shows stored players,
 * selecting and unselecting by tap, and adding local players through the form dialog. It also
 * covers deleting with a confirmation, the form's keyboard handling, and deleting an online player
 * with no network. Players are seeded straight into globals.playerStore after the main screen
 * starts, and the screen is then opened from the profiles button so that its list loads them. A
 * selected flag of 0 marks the selected player and 1 every other player, while
 * settings.selectedPlayer holds the selected row's position or -1.
 */
package solbedex.zabaphotomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfilesActivityTest
{
	private final GlobalVariables globals = TestSupport.globals();

	private static ProfilesActivity openProfiles(MainActivity main)
	{
		TestSupport.tap(main.profilesButton);
		return TestSupport.startNext(main, ProfilesActivity.class);
	}

	private void addPlayer(ProfilesActivity profiles, String name, boolean online, String password)
	{
		TestSupport.tap(profiles.addButton);
		View form = shadowOf(globals.dialog).getView();
		((EditText) form.findViewById(R.id.editTextName)).setText(name);
		// The form opens with its online box checked, so a local player needs one click to clear
		// it before the password is typed.
		if (!online)
		{
			profiles.onlineCheckBox.performClick();
		}
		((EditText) form.findViewById(R.id.editTextPassword)).setText(password);
		// globals.dialog is the open add form, and its positive button submits it.
		globals.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	private String toast(int id)
	{
		return globals.getString(id);
	}

	private int selectedFlag(String name)
	{
		for (Object o : globals.playerStore.queryByType(-1))
		{
			PlayerAccount account = (PlayerAccount) o;
			if (account.getName().equals(name))
			{
				return account.getSelected();
			}
		}
		// -1 means no stored player has that name, which the delete test relies on.
		return -1;
	}

	@Test
	public void listShowsPlayersTypesAndSelection()
	{
		MainActivity main = TestSupport.startMain();
		globals.playerStore.insertAccount("Anna", "", 0, 1);
		globals.playerStore.insertAccount("Bruno", "secret", 1, 0);
		globals.playerStore.insertAccount("Carla", "", 0, 1);
		ProfilesActivity profiles = openProfiles(main);
		// All three rows are laid out as children, so each can be read by index.
		assertEquals(3, profiles.listView.getChildCount());
		String[] names = {"Anna", "Bruno", "Carla"};
		// Type 0 shows the local icon and type 1 the net icon.
		int[] icons = {R.drawable.local, R.drawable.net, R.drawable.local};
		for (int i = 0; i < 3; i++)
		{
			View row = profiles.listView.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imageViewType)).getDrawable()).getCreatedFromResId());
			assertEquals(i == 1, ((CheckBox) row.findViewById(R.id.checkBoxPlayerSelected)).isChecked());
		}
		// Only Bruno, stored with flag 0, has his box ticked, and selectedPlayer holds his
		// position, 1.
		assertEquals(1, globals.settings.selectedPlayer);
	}

	@Test
	public void tapSelectsPlayerAndTapAgainUnselects()
	{
		MainActivity main = TestSupport.startMain();
		globals.playerStore.insertAccount("Anna", "", 0, 1);
		globals.playerStore.insertAccount("Bruno", "", 0, 0);
		ProfilesActivity profiles = openProfiles(main);
		// Tapping Anna gives her flag 0 and Bruno flag 1, and sets selectedPlayer to 0.
		shadowOf(profiles.listView).performItemClick(0);
		assertEquals(0, globals.settings.selectedPlayer);
		assertEquals(0, selectedFlag("Anna"));
		assertEquals(1, selectedFlag("Bruno"));
		TestSupport.idle();
		// The boxes are read only after TestSupport.idle, once the list shows the new selection.
		assertTrue(((CheckBox) profiles.listView.getChildAt(0).findViewById(R.id.checkBoxPlayerSelected)).isChecked());
		assertFalse(((CheckBox) profiles.listView.getChildAt(1).findViewById(R.id.checkBoxPlayerSelected)).isChecked());
		// Tapping the selected player again clears the selection: selectedPlayer becomes -1 and
		// both flags become 1.
		shadowOf(profiles.listView).performItemClick(0);
		assertEquals(-1, globals.settings.selectedPlayer);
		assertEquals(1, selectedFlag("Anna"));
		assertEquals(1, selectedFlag("Bruno"));
	}

	@Test
	public void addLocalPlayerChecksNameThenAddsAndSelects()
	{
		MainActivity main = TestSupport.startMain();
		globals.playerStore.insertAccount("Anna", "", 0, 0);
		ProfilesActivity profiles = openProfiles(main);
		// An empty name fails the minimum length check, and a repeated name is refused without
		// adding an account.
		addPlayer(profiles, "", false, "");
		assertEquals(toast(R.string.main_pop_up_add_player_error_name_length_min), ShadowToast.getTextOfLatestToast());
		addPlayer(profiles, "Anna", false, "");
		assertEquals(toast(R.string.main_pop_up_add_player_exist), ShadowToast.getTextOfLatestToast());
		assertEquals(1, globals.playerStore.queryByType(-1).size());
		addPlayer(profiles, "Dario", false, "");
		assertEquals(toast(R.string.main_pop_up_add_player_ok), ShadowToast.getTextOfLatestToast());
		List players = globals.playerStore.queryByType(0);
		assertEquals(2, players.size());
		// The added player is selected (flag 0), the earlier one is unselected, and selectedPlayer
		// is Dario's position, 1.
		assertEquals(1, selectedFlag("Anna"));
		assertEquals(0, selectedFlag("Dario"));
		assertEquals(1, globals.settings.selectedPlayer);
		assertEquals(2, profiles.listView.getAdapter().getCount());
		assertEquals("Dario", ((PlayerAccount) profiles.listView.getAdapter().getItem(1)).getName());
	}

	@Test
	public void deleteNeedsSelectionThenRemovesPlayerAndRanking()
	{
		MainActivity main = TestSupport.startMain();
		globals.playerStore.insertAccount("Anna", "", 0, 1);
		globals.playerStore.insertAccount("Bruno", "", 0, 1);
		globals.rankingStore.insertEntry("Anna", 0, 10, 20000);
		globals.rankingStore.insertEntry("Anna", 1, 14, 30000);
		globals.rankingStore.insertEntry("Bruno", 0, 12, 25000);
		ProfilesActivity profiles = openProfiles(main);
		// With both players unselected, delete only asks for a selection.
		TestSupport.tap(profiles.deleteButton);
		assertEquals(toast(R.string.profiles_select_to_delete), ShadowToast.getTextOfLatestToast());
		shadowOf(profiles.listView).performItemClick(0);
		TestSupport.tap(profiles.deleteButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(toast(R.string.main_pop_up_delete_player_ok), ShadowToast.getTextOfLatestToast());
		// Anna is gone and the selection is cleared; both of her ranking entries, in levels 0 and
		// 1, are removed while Bruno's stays.
		assertEquals(-1, selectedFlag("Anna"));
		assertEquals(-1, globals.settings.selectedPlayer);
		assertEquals(1, profiles.listView.getAdapter().getCount());
		List ranking = globals.rankingStore.queryByLevel(-1);
		assertEquals(1, ranking.size());
		assertEquals("Bruno", ((RankingEntry) ranking.get(0)).getName());
	}

	@Test
	public void doneOnTheAddFormHidesTheKeyboard()
	{
		ProfilesActivity profiles = openProfiles(TestSupport.startMain());
		TestSupport.tap(profiles.addButton);
		View form = shadowOf(globals.dialog).getView();
		InputMethodManager keyboard = (InputMethodManager) profiles.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Each field in turn gets focus and the keyboard, and the Done action must hide the
		// keyboard.
		for (int id : new int[] {R.id.editTextName, R.id.editTextPassword})
		{
			EditText field = (EditText) form.findViewById(id);
			field.requestFocus();
			keyboard.showSoftInput(field, 0);
			field.onEditorAction(EditorInfo.IME_ACTION_DONE);
			assertFalse(shadowOf(keyboard).isSoftInputVisible());
		}
	}

	@Test
	public void deleteOnlinePlayerWithoutNetworkKeepsIt()
	{
		MainActivity main = TestSupport.startMain();
		globals.playerStore.insertAccount("Eva", "secret1", 1, 1);
		ProfilesActivity profiles = openProfiles(main);
		// With no active network, deleting the selected online player stops with the timeout toast
		// and the account stays.
		shadowOf((ConnectivityManager) profiles.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(profiles.listView).performItemClick(0);
		TestSupport.tap(profiles.deleteButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(toast(R.string.main_pop_up_delete_player_timeout), ShadowToast.getTextOfLatestToast());
		assertEquals(1, globals.playerStore.queryByType(1).size());
	}
}
