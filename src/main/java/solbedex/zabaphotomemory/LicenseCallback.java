/*
 * Receives the license check result for LicenseActivity. An allowed result moves on to the main
 * screen. A denied result shows one non-cancelable dialog, chosen in order: no active network,
 * then the retry response code, then not licensed. An application error shows the retry dialog.
 * Each callback does nothing once the activity is finishing.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import com.google.android.vending.licensing.LicenseCheckerCallback;

class LicenseCallback implements LicenseCheckerCallback {
	/**
	 * Internal dialog reasons for showLicenseDialog, separate from the response codes passed in by
	 * the checker.
	 */
	private static final int LICENSE_ERROR_NO_INTERNET = 1;
	private static final int LICENSE_ERROR_RETRY = 2;
	private static final int LICENSE_ERROR_NO_LICENSE = 3;
	// Response code for which the check should be retried later
	private static final int RESPONSE_RETRY = 291;

	final LicenseActivity activity;
	/**
	 * Used to build the dialog, while activity supplies resources and is the one finished by the
	 * button listeners.
	 */
	Activity context;
	AlertDialog.Builder dialog;

	public LicenseCallback(LicenseActivity activity, Activity context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	private void showLicenseDialog(int reason) {
		dialog = new AlertDialog.Builder(this.context);
		// The dialog can only be closed through its buttons.
		dialog.setCancelable(false);
		dialog.setTitle(R.string.license_title);
		switch (reason) {
		case LICENSE_ERROR_NO_INTERNET:
			dialog.setMessage(R.string.license_check_internet);
			dialog.setIcon(R.drawable.net);
			dialog.setPositiveButton(this.activity.getResources().getString(
					R.string.ok), new RetryExitListener(this));
			break;
		case LICENSE_ERROR_RETRY:
			dialog.setMessage(R.string.license_retry);
			dialog.setIcon(R.drawable.net);
			dialog.setPositiveButton(this.activity.getResources().getString(
					R.string.ok), new ExitLicenseListener(this));
			break;
		case LICENSE_ERROR_NO_LICENSE:
			dialog.setMessage(R.string.license_not_licensed);
			dialog.setPositiveButton(R.string.license_buy, new BuyLicenseListener(this));
			dialog.setNegativeButton(R.string.license_exit, new FinishOnClickListener(this));
			break;
		}
		dialog.show();
	}

	@Override
	public void allow(int reason) {
		// Ignored once the activity is finishing; otherwise continues with goToMain.
		if (!this.activity.isFinishing()) {
			this.activity.goToMain();
		}
	}

	@Override
	public void dontAllow(int reason) {
		if (!this.activity.isFinishing()) {
			ConnectivityManager network = (ConnectivityManager) this.activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// No active network is tested first, so it takes precedence over whatever reason code
			// was reported.
			if (network.getActiveNetworkInfo() == null) {
				showLicenseDialog(LICENSE_ERROR_NO_INTERNET);
			} else if (reason == RESPONSE_RETRY) {
				showLicenseDialog(LICENSE_ERROR_RETRY);
			} else {
				showLicenseDialog(LICENSE_ERROR_NO_LICENSE);
			}
		}
	}

	@Override
	public void applicationError(int reason) {
		if (!activity.isFinishing()) {
			showLicenseDialog(LICENSE_ERROR_RETRY);
		}
	}

}
