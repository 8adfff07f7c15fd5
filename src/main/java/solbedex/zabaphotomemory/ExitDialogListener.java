/*
 * Dialog button handler that leaves the game: it calls releaseResources on the activity first and
 * only then finishes it.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
  final GameActivity activity;
  
  ExitDialogListener(GameActivity gameActivity) {
    activity = gameActivity;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    activity.releaseResources();
    activity.finish();
  }
  
}
