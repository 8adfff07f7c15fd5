/*
 * License-dialog button handler, used for the retry message, that finishes the license activity
 * held by its LicenseCallback.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class ExitLicenseListener implements DialogInterface.OnClickListener {
  final LicenseCallback parent;
  
  ExitLicenseListener(LicenseCallback licenseCallback) {
    parent = licenseCallback;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    parent.activity.finish();
  }
  
}
