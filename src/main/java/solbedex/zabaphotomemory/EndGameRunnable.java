/*
 * Runnable that, when run, calls loadPlayerName on the end screen it was built with.
 */
package solbedex.zabaphotomemory;

class EndGameRunnable implements Runnable {
	
	final EndGameActivity activity;
	
	EndGameRunnable(EndGameActivity activity) {
		this.activity = activity; 
	}

	@Override
	public void run() { activity.loadPlayerName(); }
}
