/*
 * When posted, calls initialize on the activity held in currentActivity, cast to MainActivity.
 */
package solbedex.zabaphotomemory;

class MainUpdateRunnable implements Runnable {
	
	final MainActivity activity;
	
	MainUpdateRunnable(MainActivity activity) {
		this.activity = activity; 
	}

	@Override
	public void run() { ((MainActivity)activity.currentActivity).initialize(); }
}
