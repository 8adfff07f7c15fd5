/*
 * When run, clears the activity's backPressed flag by setting it to false.
 */
package solbedex.zabaphotomemory;

class ResetFlagRunnable implements Runnable {
	
	final MainActivity activity;
	
	ResetFlagRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.backPressed=false; 
	}
}
