/*
 * Handles the confirm button of the add-player dialog by checking the typed name and then taking
 * one of two paths. A local account is stored at once if no row has that exact name. An online
 * account needs a password of six or more characters and fewer than five stored type-1 accounts;
 * then a UserRegisterThread runs and its result field is polled for up to five seconds. Every step
 * reads and replaces fields on the held ProfilesActivity: toast, onlineCheckBox, globals,
 * profilesAdapter, listView and registerThread. Each success rebuilds the list adapter so the new
 * row appears.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

class AddPlayerClickListener implements DialogInterface.OnClickListener {

    /**
     * Owning activity; its toast, adapter and thread fields are overwritten here, so only one
     * message or thread reference is kept at a time.
     */
    final ProfilesActivity activity;
    private final EditText nameEdit;
    private final EditText passwordEdit;

    AddPlayerClickListener(ProfilesActivity curActivity, EditText name, EditText password) {
        this.activity = curActivity;
        this.nameEdit = name;
        this.passwordEdit = password;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The text is used as typed, with no trimming, so a name made only of spaces passes the
        // empty check below.
        final String name = nameEdit.getEditableText().toString();
        if (name.length() == 0) {
            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_error_name_length_min, Toast.LENGTH_SHORT);
            activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            activity.toast.show();
        } else if (!activity.onlineCheckBox.isChecked()) {
            String[] where = new String[1];
            where[0] = name;
            // Exact match on the name column; any row found means the name is taken and nothing is
            // inserted.
            Cursor dbPlaysCursor = activity.globals.playerStore.database.query("players_account", activity.globals.playerStore.columns, "name=?", where, null, null, null);
            if (dbPlaysCursor.moveToFirst()) {
                activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_exist, Toast.LENGTH_SHORT);
                activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                activity.toast.show();
            } else {
                // selectedPlayer of -1 means no row is selected, and markSelectedPlayer is only
                // called when some row is.
                if (activity.globals.settings.selectedPlayer != -1) {
                    activity.markSelectedPlayer();
                }
                // Local accounts get an empty password and 0 as the third argument; the online
                // path passes 1 there, the same value it counts in the type column.
                activity.globals.playerStore.insertAccount(name, "", 0, 0);
                activity.globals.dialog.dismiss();
                // A new adapter re-reads every account from the store, and its constructor points
                // selectedPlayer at the first account whose selected flag is 0.
                activity.profilesAdapter = new PlayerListAdapter(activity.activity);
                activity.listView.setAdapter(activity.profilesAdapter);
                activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_ok, Toast.LENGTH_SHORT);
                activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                activity.toast.show();
            }
            // Closed on both outcomes, after the lookup result has been acted on.
            dbPlaysCursor.close();
        } else {
            final String password = passwordEdit.getEditableText().toString();
            // Checked before any database or network work: "abcde" (5 characters) is rejected,
            // while "abcdef" goes on.
            if (password.length() < 6) {
                activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_error_password_length_min, Toast.LENGTH_SHORT);
                activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                activity.toast.show();
            } else {
                String[] where = new String[1];
                int onlinePlayers = 0;
                where[0] = Integer.toString(1);
                // Counts stored online accounts by walking every row whose type column equals "1".
                Cursor dbPlaysCursor = activity.globals.playerStore.database.query("players_account", activity.globals.playerStore.columns, "type=?", where, null, null, null);
                if (dbPlaysCursor.moveToFirst()) {
                    do {
                        onlinePlayers++;
                    } while (dbPlaysCursor.moveToNext());
                }
                dbPlaysCursor.close();
                // The cap is five: with four online accounts stored registration starts, while
                // with five the online error is shown and no thread is created.
                if (onlinePlayers < 5) {
                    activity.registerThread = new UserRegisterThread(name, password);
                    activity.registerThread.start();

                    // wait up to five seconds for the registration result
                    boolean start = true;
                    long startTime = 0;
                    // The loop spins on the calling thread until the registration thread changes
                    // result from -1. The clock starts on the first pass, so if an answer is
                    // already there the body never runs. After 5000 ms it breaks with result still
                    // -1, which the switch reports as a timeout.
                    while (activity.registerThread.result == -1) {
                        if (start) {
                            start = false;
                            startTime = System.currentTimeMillis();
                        }
                        if (System.currentTimeMillis() - startTime > 5000L) {
                            break;
                        }
                    }
                    // Codes: -1 means no answer in time, 0 means registered, 1 means the name
                    // exists and 2 is a general error. Any other value matches no case and shows
                    // nothing.
                    switch (activity.registerThread.result) {
                        case -1:
                            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_timeout, Toast.LENGTH_SHORT);
                            activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            activity.toast.show();
                            break;
                        case 0:
                            if (activity.globals.settings.selectedPlayer != -1) {
                                activity.markSelectedPlayer();
                            }
                            // The account is stored with the password typed, but only after
                            // registration returned 0; finishIfRequested then runs as the last
                            // step.
                            activity.globals.playerStore.insertAccount(name, password, 1, 0);
                            activity.profilesAdapter = new PlayerListAdapter(activity.activity);
                            activity.listView.setAdapter(activity.profilesAdapter);
                            activity.globals.dialog.dismiss();
                            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_ok, Toast.LENGTH_SHORT);
                            activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            activity.toast.show();
                            activity.finishIfRequested();
                            break;
                        case 1:
                            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_exist, Toast.LENGTH_SHORT);
                            activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            activity.toast.show();
                            break;
                        case 2:
                            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_error, Toast.LENGTH_SHORT);
                            activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            activity.toast.show();
                            break;
                    }
                } else {
                    activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_online_error, Toast.LENGTH_SHORT);
                    activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    activity.toast.show();
                }
            }
        }
    }
}
