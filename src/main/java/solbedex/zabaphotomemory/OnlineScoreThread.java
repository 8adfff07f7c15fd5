/*
 * Sends one score on its own thread through the score path of UserRegisterThread.post. The caller
 * learns the outcome only through the end screen's scoreShared flag, which this thread can set to
 * true but never clears.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;

import java.io.IOException;

/**
 * Sends a score (level, moves and time as strings) to the game server. When it was sent from the
 * end screen and the server stored it, that screen's scoreShared is set.
 */
class OnlineScoreThread extends Thread {

	final Activity activity;
	final String name;
	final String level;
	final String moves;
	final String time;

	OnlineScoreThread(Activity activity, String name, String level, String moves, String time) {
		this.activity = activity;
		this.name = name;
		this.level = level;
		this.moves = moves;
		this.time = time;
	}

	@Override
	public void run() {
		try {
			String answer = UserRegisterThread.post("score", "name", name, "level", level, "moves", moves, "time", time);
			// Only the exact answer "0" counts. The "" that post gives on an error status, or any
			// other text, leaves the flag untouched.
			if (answer.equals("0") && activity instanceof EndGameActivity) {
				((EndGameActivity) activity).scoreShared = true;
			}
		} catch (IOException e) {
			// server unreachable or silent: nothing is shared
		}
	}
}
