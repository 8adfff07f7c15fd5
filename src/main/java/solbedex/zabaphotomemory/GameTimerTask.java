/*
 * Timer task that calls the activity's runLayoutUpdate each time the timer fires, running on the
 * timer's own thread.
 */
package solbedex.zabaphotomemory;

import java.util.TimerTask;

class GameTimerTask extends TimerTask {
	
	final MainActivity activity;

	GameTimerTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        activity.runLayoutUpdate();
    }
}
