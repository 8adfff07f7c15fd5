/*
 * License-dialog button handler for the no-network message; pressing it finishes the license
 * activity reached through its LicenseCallback.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class RetryExitListener implements DialogInterface.OnClickListener {
  final LicenseCallback parent;
  
  RetryExitListener(LicenseCallback licenseCallback) {
    parent = licenseCallback;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    parent.activity.finish();
  }
  
}
