/*
 * Negative button of the delete-score dialog; its handler does nothing, so tapping it just lets
 * the dialog close and no score is deleted.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final LocalRankingFragment fragment;

    CancelDialogListener(LocalRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
