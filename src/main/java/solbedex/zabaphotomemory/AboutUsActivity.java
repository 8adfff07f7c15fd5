/*
 * Shows the about screen: on creation it only inflates its layout and keeps no state of its own.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.os.Bundle;

/**
 * AboutUsActivity
 * A plain screen showing the about text.
 */
public class AboutUsActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
	}
}
