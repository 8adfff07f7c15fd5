/*
 * Checks a name and password on its own thread through the check path of UserRegisterThread.post.
 * result is volatile, so another thread reading it sees the value run wrote; until then it reads
 * -1.
 */
package solbedex.zabaphotomemory;

import java.io.IOException;

/**
 * Asks the game server whether name and password match. result stays -1 until the server answers
 * (also when it cannot be reached), then 0 they match, 1 they do not or the server failed.
 */
class UserCheckThread extends Thread {

	final String name;
	final String password;
	volatile int result = -1;

	UserCheckThread(String name, String password) {
		this.name = name;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			String answer = UserRegisterThread.post("check", "name", name, "password", password);
			result = answer.equals("0") ? 0 : 1;
		} catch (IOException e) {
			// server unreachable or silent: result stays -1
		}
	}
}
