/*
 * Deletes the selected account when the delete confirmation is accepted. A type-0 account is
 * removed at once. Any other type first needs an active network; then a UserCheckThread is started
 * with the account's stored name and password, and its result is polled for up to five seconds.
 * Only result 0 lets the delete go ahead. After a delete, selectedPlayer is reset and the list
 * adapter is rebuilt from the store.
 */
package solbedex.zabaphotomemory;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.widget.Toast;

class DeletePlayerClickListener implements DialogInterface.OnClickListener {

    final ProfilesActivity activity;

    DeletePlayerClickListener(ProfilesActivity curActivity) {
        this.activity = curActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // settings.selectedPlayer is used directly as an index into the adapter's players list, so
        // it must point at an existing row when the dialog is confirmed. Type 0 is the only type
        // deleted without a check.
        if (((PlayerAccount) activity.profilesAdapter.players.get(activity.globals.settings.selectedPlayer)).getType() == 0) {
            activity.globals.playerStore.deleteAccount(((PlayerAccount) activity.profilesAdapter.players.get(activity.globals.settings.selectedPlayer)));
            // Reset to -1, but the new adapter's constructor sets it again to the first remaining
            // account whose selected flag is 0, if there is one.
            activity.globals.settings.selectedPlayer = -1;
            activity.profilesAdapter = new PlayerListAdapter(activity.activity);
            activity.listView.setAdapter(activity.profilesAdapter);
            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_delete_player_ok, Toast.LENGTH_SHORT);
            activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            activity.toast.show();
        } else {

            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means no connection; that case reuses the timeout message, so
            // the user sees the same text as an unanswered check.
            if (connectivityManager.getActiveNetworkInfo() != null) {
                activity.checkThread = new UserCheckThread(((PlayerAccount) activity.profilesAdapter.players.get(activity.globals.settings.selectedPlayer)).getName(), ((PlayerAccount) activity.profilesAdapter.players.get(activity.globals.settings.selectedPlayer)).getPassword());
                activity.checkThread.start();

                // wait up to five seconds for the check result
                boolean start = true;
                long startTime = 0;
                // The calling thread spins until result leaves -1 or more than 5000 ms have passed
                // since the first pass; a timeout leaves -1 for the switch.
                while (activity.checkThread.result == -1) {
                    if (start) {
                        start = false;
                        startTime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - startTime > 5000L) {
                        break;
                    }
                }
                // 0 lets the delete proceed, 1 shows the delete error and -1 shows the timeout;
                // other values match no case and change nothing.
                switch (activity.checkThread.result) {
                    case -1:
                        activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_delete_player_timeout, Toast.LENGTH_SHORT);
                        activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        activity.toast.show();
                        break;
                    case 0:
                        // The account is fetched again through selectedPlayer, so the selection
                        // must not change while the check thread is running.
                        activity.globals.playerStore.deleteAccount(((PlayerAccount) activity.profilesAdapter.players.get(activity.globals.settings.selectedPlayer)));
                        activity.globals.settings.selectedPlayer = -1;
                        activity.profilesAdapter = new PlayerListAdapter(activity.activity);
                        activity.listView.setAdapter(activity.profilesAdapter);
                        activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_delete_player_ok, Toast.LENGTH_SHORT);
                        activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        activity.toast.show();
                        break;
                    case 1:
                        activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_delete_player_error, Toast.LENGTH_SHORT);
                        activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        activity.toast.show();
                        break;
                }
            } else {
                activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_delete_player_timeout, Toast.LENGTH_SHORT);
                activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                activity.toast.show();
            }
        }
    }
}
