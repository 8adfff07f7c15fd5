/*
 * Handles a callback carrying a result and a purchase. When result.d() is true, code 7 from
 * result.a() unlocks the hard level just as PurchaseFinishedListener does; any other code
 * withdraws the unlock and shows the in-app problem toast. When d() is false and the purchase's
 * b() equals the level_hard id, requestLicense is called instead. The settings list is redrawn on
 * every path.
 */
package solbedex.zabaphotomemory;

import android.view.Gravity;
import android.widget.Toast;

class PurchaseResultListener implements com.a.a.a.m {

    final SettingsActivity activity;

    PurchaseResultListener(SettingsActivity curActivity) {
        this.activity = curActivity;
    }

    @Override
    public void a(com.a.a.a.p result, com.a.a.a.r purchase) {
        if (result.d()) {
            switch (result.a()) {
                // Only 7 leads to the unlock; the default branch covers every other code.
                case 7:
                    activity.globals.settings.hardUnlocked = true;
                    activity.globals.settings.deviceKey = activity.globals.getDeviceKey();
                    activity.globals.settings.level = 2;
                    activity.settingsAdapter.notifyDataSetChanged();
                    break;
                default:
                    // The unlock flag and the stored device key are both withdrawn before the
                    // problem toast is shown.
                    activity.globals.settings.hardUnlocked = false;
                    activity.globals.settings.deviceKey = "";
                    activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.settings_list_in_app_problem, Toast.LENGTH_SHORT);
                    activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    activity.toast.show();
                    break;
            }
        } else if (purchase.b().equals("solbedex.zabaphotomemory.level_hard")) {
            activity.requestLicense();
        }
        // This runs on every path, so the code-7 path notifies the adapter twice.
        activity.settingsAdapter.notifyDataSetChanged();
    }
}
