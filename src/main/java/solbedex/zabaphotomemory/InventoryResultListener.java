/*
 * Receives a result and an inventory object. If result.d() is true it shows the in-app problem
 * toast; otherwise it passes the inventory entry for the level_hard id to licenseChecker, along
 * with the activity's purchaseFinishedListener.
 */
package solbedex.zabaphotomemory;

import android.view.Gravity;
import android.widget.Toast;

class InventoryResultListener implements com.a.a.a.o {

    final SettingsActivity activity;

    InventoryResultListener(SettingsActivity curActivity) {
        this.activity = curActivity;
    }

    @Override
    public void a(com.a.a.a.p result, com.a.a.a.q inventory) {
        if (result.d()) {
            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.settings_list_in_app_problem, Toast.LENGTH_SHORT);
            activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            activity.toast.show();
        } else {
            // This id is the same string that SettingsItemClickListener sends and that
            // PurchaseResultListener compares against.
            activity.licenseChecker.a(inventory.a("solbedex.zabaphotomemory.level_hard"), activity.purchaseFinishedListener);
        }
    }
}
