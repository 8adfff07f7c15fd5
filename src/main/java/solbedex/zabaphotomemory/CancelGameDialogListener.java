/*
 * Dialog button handler that does nothing, so the dialog simply closes; it only keeps the
 * MainActivity it was built with.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class CancelGameDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

    CancelGameDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) { }
}
