package solbedex.zabaphotomemory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class LicenseActivity extends Activity
{
	private LicenseChecker licenseChecker;
	private LicenseCheckerCallback licensePolicy;
	/// Salt for the license response obfuscator; replace with the app's own random bytes.
	private static final byte[] licenseSalt = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	private void startLicenseCheck()
	{
		licenseChecker.checkAccess(licensePolicy);
	}

	final void goToMain()
	{
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		// Finishing after starting MainActivity removes this screen from the back stack.
		finish();
	}

	@Override
	public void onCreate(final Bundle bundle)
	{
		super.onCreate(bundle);
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		licensePolicy = new LicenseCallback(this, this);
		licenseChecker = new LicenseChecker(
				this, new ServerManagedPolicy(this, new AESObfuscator(licenseSalt, getPackageName(), androidId)),
				"YOUR_BASE64_PUBLIC_KEY" );
		startLicenseCheck();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the checker's connection to the licensing service, after the activity's own
		// teardown.
		licenseChecker.onDestroy();
	}
}
