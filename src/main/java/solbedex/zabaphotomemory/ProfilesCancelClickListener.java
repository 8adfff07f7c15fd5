/*
 * Dialog button listener that ignores the click; the activity reference it keeps is never read by
 * the shown code.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class ProfilesCancelClickListener implements DialogInterface.OnClickListener {

    final ProfilesActivity activity;

    ProfilesCancelClickListener(ProfilesActivity curActivity) {
        this.activity = curActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
