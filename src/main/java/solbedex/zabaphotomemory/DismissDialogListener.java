/*
 * Dialog button handler with an empty onClick, so pressing its button only lets the dialog close.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final GameActivity activity;
  
  DismissDialogListener(GameActivity gameActivity) {
    activity = gameActivity;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    // Do nothing
  }
  
}
