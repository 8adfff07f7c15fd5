/*
 * Negative button of the send-best-score dialog; the empty handler lets the dialog close without
 * starting any upload.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class CancelSendDialogListener implements DialogInterface.OnClickListener {

    final LocalRankingFragment fragment;

    CancelSendDialogListener(LocalRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
