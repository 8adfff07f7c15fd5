/*
 * Dialog button listener that closes the activity held by the given license callback, whichever
 * button is pressed.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final LicenseCallback callback;

    FinishOnClickListener(LicenseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        callback.activity.finish();
    }
}
