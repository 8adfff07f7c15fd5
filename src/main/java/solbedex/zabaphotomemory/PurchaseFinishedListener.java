/*
 * Handles a callback that carries a purchase and a result. When result.c() is true it sets
 * hardUnlocked, stores the device key from globals.getDeviceKey(), selects level 2 and redraws the
 * settings list. Otherwise it only shows the in-app problem toast and leaves the settings
 * unchanged.
 */
package solbedex.zabaphotomemory;

import android.view.Gravity;
import android.widget.Toast;

class PurchaseFinishedListener implements com.a.a.a.k {

    final SettingsActivity activity;

    PurchaseFinishedListener(SettingsActivity curActivity) {
        this.activity = curActivity;
    }

    @Override
    public void a(com.a.a.a.r purchase, com.a.a.a.p result) {
        if (result.c()) {
            activity.globals.settings.hardUnlocked = true;
            activity.globals.settings.deviceKey = activity.globals.getDeviceKey();
            // Level 2 is the value SettingsItemClickListener assigns for row 3 once hardUnlocked
            // is true.
            activity.globals.settings.level = 2;
            activity.settingsAdapter.notifyDataSetChanged();
        } else {
            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.settings_list_in_app_problem, Toast.LENGTH_SHORT);
            activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            activity.toast.show();
        }
    }
}
