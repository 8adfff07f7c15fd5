/*
 * Turns a tap on a settings row into a value in globals.settings. Rows 1-3 set level, 5-7 set
 * speed, 9-11 set cardsType and 13-14 set playerMode. Positions 0, 4, 8, 12 and any above 14 match
 * no case and change nothing. Rows 3 and 11 are guarded, and after every tap the adapter is
 * notified so the list redraws with the current choices.
 */
package solbedex.zabaphotomemory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity curActivity) {
        this.activity = curActivity;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        // Connectivity is looked up again on every tap, before the switch, whichever row was hit.
        activity.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        activity.networkInfo = activity.connectivityManager.getActiveNetworkInfo();
        // Each group maps its first row to 0 and counts up: position 6 sets speed 1, and position
        // 10 sets cardsType 1.
        switch (position) {
            case 1:
                activity.globals.settings.level = 0;
                break;
            case 2:
                activity.globals.settings.level = 1;
                break;
            case 3:
                // Level 2 is set here only if hard was already unlocked; otherwise the level_hard
                // id goes to licenseChecker.a and the level stays unchanged.
                if (activity.globals.settings.hardUnlocked) {
                    activity.globals.settings.level = 2;
                } else {
                    try {
                        activity.licenseChecker.a(activity.activity, "solbedex.zabaphotomemory.level_hard", 1, activity.licensePolicy, "");
                    } catch (Exception e) {
                        activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.settings_list_in_app_problem, Toast.LENGTH_SHORT);
                        activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        activity.toast.show();
                    }
                }
                break;
            case 5:
                activity.globals.settings.speed = 0;
                break;
            case 6:
                activity.globals.settings.speed = 1;
                break;
            case 7:
                activity.globals.settings.speed = 2;
                break;
            case 9:
                activity.globals.settings.cardsType = 0;
                break;
            case 10:
                activity.globals.settings.cardsType = 1;
                break;
            case 11:
                // The third card type needs cardCount of at least 1000: with 999 the
                // too-few-images toast is shown and cardsType keeps its previous value.
                if (activity.globals.settings.cardCount >= 1000) {
                    activity.globals.settings.cardsType = 2;
                } else {
                    activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.settings_game_too_few_images, Toast.LENGTH_SHORT);
                    activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    activity.toast.show();
                }
                break;
            case 13:
                activity.globals.settings.playerMode = 0;
                break;
            case 14:
                activity.globals.settings.playerMode = 1;
                break;
        }
        // Called for every position, including those that changed nothing.
        activity.settingsAdapter.notifyDataSetChanged();
    }
}
