/*
 * Starts LicenseActivity under Robolectric and checks which dialog the license check ends in and
 * what its buttons do. Without a license the Buy and Exit dialog appears. No network, or a
 * retry-type answer, gives a one-button dialog whose OK finishes the activity. The retry answers
 * are pushed straight into the private licensePolicy callback, read by reflection.
 */
package solbedex.zabaphotomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import com.google.android.vending.licensing.LicenseCheckerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest
{
	private static LicenseActivity startLicense()
	{
		TestSupport.setAndroidId();
		LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
		// Idling runs the queued work of the check, so its dialog is shown before the test looks
		// for it.
		TestSupport.idle();
		return activity;
	}

	private static AlertDialog latestDialog()
	{
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(int id)
	{
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void click(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		TestSupport.idle();
	}

	private static String buttonText(AlertDialog dialog, int which)
	{
		Button button = dialog.getButton(which);
		// Hidden buttons read as null, so a test can assert that a button is absent.
		return button.getVisibility() == View.VISIBLE ? button.getText().toString() : null;
	}

	@Test
	public void startShowsNotLicensedDialog()
	{
		startLicense();
		AlertDialog dialog = latestDialog();
		String title = shadowOf(dialog).getTitle().toString();
		String message = shadowOf(dialog).getMessage().toString();
		String buy = buttonText(dialog, DialogInterface.BUTTON_POSITIVE);
		String exit = buttonText(dialog, DialogInterface.BUTTON_NEGATIVE);
		System.out.println("Title: " + title);
		System.out.println("Message: " + message);
		System.out.println("Buttons: " + buy + " | " + exit);
		assertTrue(dialog.isShowing());
		// The dialog is not cancelable, so back cannot dismiss it and the user must pick a button.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(text(R.string.license_title), title);
		assertEquals(text(R.string.license_not_licensed), message);
		assertEquals("Buy", buy);
		assertEquals("Exit", exit);
		assertNull(buttonText(dialog, DialogInterface.BUTTON_NEUTRAL));
	}

	@Test
	public void buyOpensStorePageAndFinishes()
	{
		LicenseActivity activity = startLicense();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is built from the app's package name, and Buy also finishes the activity.
		assertEquals("market://details?id=solbedex.zabaphotomemory", store.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitFinishesWithoutStartingAnything()
	{
		LicenseActivity activity = startLicense();
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Exit starts nothing and only finishes the activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkNoInternetDialogShows()
	{
		ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network leads to the internet message.
		shadowOf(network).setActiveNetworkInfo(null);
		LicenseActivity activity = startLicense();
		assertEquals(text(R.string.license_check_internet), shadowOf(latestDialog()).getMessage().toString());
		assertOkFinishes(activity);
	}

	@Test
	public void response291AndApplicationErrorShowRetryDialog()
	{
		LicenseActivity retry = startLicense();
		// The callback field is private, so ReflectionHelpers reads it and the test calls it
		// directly.
		LicenseCheckerCallback callback = ReflectionHelpers.getField(retry, "licensePolicy");
		// Code 291 here, and applicationError(3) below on a fresh activity, both end in the retry
		// message.
		callback.dontAllow(291);
		assertEquals(text(R.string.license_retry), shadowOf(latestDialog()).getMessage().toString());
		assertOkFinishes(retry);

		LicenseActivity error = startLicense();
		callback = ReflectionHelpers.getField(error, "licensePolicy");
		callback.applicationError(3);
		assertEquals(text(R.string.license_retry), shadowOf(latestDialog()).getMessage().toString());
		assertOkFinishes(error);
	}

	/**
	 * OK is the positive button; clicking it and idling must finish the activity.
	 */
	private static void assertOkFinishes(LicenseActivity activity)
	{
		AlertDialog dialog = latestDialog();
		assertEquals(text(R.string.ok), buttonText(dialog, DialogInterface.BUTTON_POSITIVE));
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
