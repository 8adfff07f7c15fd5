/*
 * Changes the active player when a row in the profiles list is tapped. It keeps three things in
 * step: the PlayerAccount in the adapter's list, its database row, and
 * globals.settings.selectedPlayer, which holds the list index of the active player or -1 for none.
 * Tapping a new row moves the mark to it, and tapping the selectedPlayer row again toggles it.
 * Whenever a player ends up active, finishIfRequested runs, and the list is redrawn at the end.
 */
package solbedex.zabaphotomemory;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {

	final ProfilesActivity activity;

	ProfileItemClickListener(ProfilesActivity activity) {
		this.activity = activity;
	}

	// a selected value of 0 marks the active player
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Example: with player 2 active, tapping row 0 writes selected 1 to row 2 and selected 0
		// to row 0, and sets selectedPlayer to 0.
		if (activity.globals.settings.selectedPlayer!=position) {
			ContentValues values = new ContentValues();
			if (activity.globals.settings.selectedPlayer!=-1) {
				// Name and type are written back unchanged along with the new selected value, and
				// the update targets the row by its id.
				values.put(PlayersAccountDbHelper.COLUMN_NAME, ((PlayerAccount) activity.profilesAdapter.players.get(activity.globals.settings.selectedPlayer)).getName());
				values.put(PlayersAccountDbHelper.COLUMN_TYPE, ((PlayerAccount) activity.profilesAdapter.players.get(activity.globals.settings.selectedPlayer)).getType());
				values.put(PlayersAccountDbHelper.COLUMN_SELECTED, 1);
				((PlayerAccount) activity.profilesAdapter.players.get(activity.globals.settings.selectedPlayer)).setSelected(1);
				activity.globals.playerStore.database.update(
						PlayersAccountDbHelper.TABLE_NAME, values,
						PlayersAccountDbHelper.COLUMN_ID + "=" + Long.toString(((PlayerAccount) activity.profilesAdapter.players.get(activity.globals.settings.selectedPlayer)).getRowId()),
						null);
			}
			// The same ContentValues is reused, but all three keys are overwritten, so this update
			// carries only the tapped row's values.
			values.put(PlayersAccountDbHelper.COLUMN_NAME, ((PlayerAccount) activity.profilesAdapter.players.get(position)).getName());
			values.put(PlayersAccountDbHelper.COLUMN_TYPE, ((PlayerAccount) activity.profilesAdapter.players.get(position)).getType());
			values.put(PlayersAccountDbHelper.COLUMN_SELECTED, 0);
			((PlayerAccount) activity.profilesAdapter.players.get(position)).setSelected(0);
			activity.globals.settings.selectedPlayer = position;
			activity.globals.playerStore.database.update(
					PlayersAccountDbHelper.TABLE_NAME, values,
					PlayersAccountDbHelper.COLUMN_ID + "=" + Long.toString(((PlayerAccount) activity.profilesAdapter.players.get(position)).getRowId()),
					null);

			activity.finishIfRequested();

		} else {
			ContentValues values = new ContentValues();

			values.put(PlayersAccountDbHelper.COLUMN_NAME, ((PlayerAccount) activity.profilesAdapter.players.get(position)).getName());
			values.put(PlayersAccountDbHelper.COLUMN_TYPE, ((PlayerAccount) activity.profilesAdapter.players.get(position)).getType());

			// Tapping the active player clears the selection to -1 without finishing. If the
			// selectedPlayer row is not marked 0, tapping it marks it active again and finishes if
			// requested.
			if (((PlayerAccount) activity.profilesAdapter.players.get(position)).getSelected()==0) {
				values.put(PlayersAccountDbHelper.COLUMN_SELECTED, 1);
				((PlayerAccount) activity.profilesAdapter.players.get(position)).setSelected(1);
				activity.globals.settings.selectedPlayer = -1;
				activity.globals.playerStore.database.update(
						PlayersAccountDbHelper.TABLE_NAME, values,
						PlayersAccountDbHelper.COLUMN_ID + "=" + Long.toString(((PlayerAccount) activity.profilesAdapter.players.get(position)).getRowId()),
						null);
			} else {
				values.put(PlayersAccountDbHelper.COLUMN_SELECTED, 0);
				((PlayerAccount) activity.profilesAdapter.players.get(position)).setSelected(0);
				activity.globals.settings.selectedPlayer = position;
				activity.globals.playerStore.database.update(
						PlayersAccountDbHelper.TABLE_NAME, values,
						PlayersAccountDbHelper.COLUMN_ID + "=" + Long.toString(((PlayerAccount) activity.profilesAdapter.players.get(position)).getRowId()),
						null);
				activity.finishIfRequested();
			}
		}
		// Redraws the list so the changed selected values are shown.
		activity.profilesAdapter.notifyDataSetChanged();
	}
}
