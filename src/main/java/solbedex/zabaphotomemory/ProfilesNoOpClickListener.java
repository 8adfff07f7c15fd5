/*
 * Dialog button listener whose onClick does nothing; it stores the profiles activity but never
 * reads that reference.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class ProfilesNoOpClickListener implements DialogInterface.OnClickListener {

    final ProfilesActivity activity;

    ProfilesNoOpClickListener(ProfilesActivity curActivity) {
        this.activity = curActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
