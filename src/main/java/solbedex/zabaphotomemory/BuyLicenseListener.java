/*
 * Click handler for the license dialog that reaches the activity through the LicenseCallback it
 * was built with and sends the user to the app's store page.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class BuyLicenseListener implements DialogInterface.OnClickListener
{
    final LicenseCallback callback;

    BuyLicenseListener(LicenseCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Opens the app's store page, then closes the license activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + callback.activity.getPackageName()));
        callback.activity.startActivity(intent);
        // Finishing right after startActivity means the license screen is not left behind.
        callback.activity.finish();
    }
}
