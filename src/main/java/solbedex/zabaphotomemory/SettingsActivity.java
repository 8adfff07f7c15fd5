/*
 * Settings screen that lists options through SettingsListAdapter and a click listener. initialize
 * builds a com.a.a.a.d from this activity and a key string, hands it a BillingConsumeListener, and
 * keeps the other listeners in fields. requestLicense passes the inventory listener to it, and
 * onActivityResult offers each result to it first. Back saves the settings to the configuration
 * file, then releases the list, the adapter and the com.a.a.a.d object.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

public class SettingsActivity extends Activity
{
	GlobalVariables globals;
	Activity activity;
	Toast toast;
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	ListView listView;
	SettingsListAdapter settingsAdapter;
	/// The in-app billing helper.
	com.a.a.a.d licenseChecker;
	com.a.a.a.m licensePolicy;
	/// Listener for the inventory query.
	com.a.a.a.o inventoryListener;
	com.a.a.a.k purchaseFinishedListener;

	private void releaseResources()
	{
		activity = null;
		if(listView != null)
		{
			listView.setOnItemClickListener(null);
			listView.setAdapter(null);
		}
		if(settingsAdapter != null)
		{
			settingsAdapter.activity = null;
			settingsAdapter.inflater = null;
		}
		// The null check covers a Back press when initialize never ran.
		if(licenseChecker != null)
			licenseChecker.a();
		licenseChecker = null;
	}

	private void initialize()
	{
		globals = (GlobalVariables)getApplication();
		activity = this;
		listView = (ListView)findViewById(R.id.listViewSettings);
		globals.getDeviceKey();
		settingsAdapter = new SettingsListAdapter(this);
		listView.setAdapter(settingsAdapter);
		listView.setOnItemClickListener(new SettingsItemClickListener(this));
		licenseChecker = new com.a.a.a.d(this, "YOUR_BASE64_PUBLIC_KEY");
		licenseChecker.a(new BillingConsumeListener(this));
		licensePolicy = new PurchaseResultListener(this);
		inventoryListener = new InventoryResultListener(this);
		purchaseFinishedListener = new PurchaseFinishedListener(this);
	}
	
	/**
	 * requestLicense
	 * Queries the in-app purchase inventory.
	 */
	public void requestLicense()
	{
		licenseChecker.a(inventoryListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A false return from a sends the result to the default handling.
		if(licenseChecker.a(requestCode, resultCode, data) == false)
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initialize();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean r;
		// The menu key is consumed and does nothing.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			r = true;
		else
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Settings are written only on Back, before references are released. Leaving the
				// screen any other way does not save here.
				globals.saveConfig();
				releaseResources();
			}
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}
}
