/*
 * Holds the register request and also the HTTP helper that the check and score threads call. run
 * posts the name and password to the register path and turns the reply into result. post builds a
 * form body, sends it with short timeouts and reads the whole reply back as one trimmed string.
 * Network failure surfaces as IOException, which every run here catches, leaving its result
 * untouched.
 */
package solbedex.zabaphotomemory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers an online player on the game server. result stays -1 until the server answers (also
 * when it cannot be reached, so the caller shows its timeout message), then 0 registered, 1 name
 * taken, 2 any other answer.
 */
class UserRegisterThread extends Thread {

	/** Base address of the game server, for all three server threads. A run or test may set it. */
	static String serverAddress = System.getProperty("zabaphotomemory.server", "http://127.0.0.1:8642/");

	final String name;
	final String password;
	volatile int result = -1;

	UserRegisterThread(String name, String password) {
		this.name = name;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			String answer = post("register", "name", name, "password", password);
			// Answers are compared exactly after trimming, so "0" and "1" are the only replies
			// that do not become 2; an error status arrives as "" and maps to 2.
			if (answer.equals("0")) {
				result = 0;
			} else if (answer.equals("1")) {
				result = 1;
			} else {
				result = 2;
			}
		} catch (IOException e) {
			// server unreachable or silent: result stays -1
		}
	}

	/**
	 * Posts the form-encoded pairs (key, value, key, value...) to serverAddress + path and returns
	 * the trimmed answer body, or "" when the server answers with an error status. Throws when the
	 * server cannot be reached or does not answer in time.
	 */
	static String post(String path, String... pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		// Walks the array two entries at a time. With an odd count, the last key has no value and
		// is skipped: ("a","1","b") sends only a=1.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Keys and values are URL-encoded, so a space, '&' or '=' inside a name or password
			// cannot split the pairs. A null value is sent as an empty one.
			form.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
		}
		// Adds the slash only when it is missing, so a base written with or without a trailing
		// slash gives the same address for path "score".
		String base = serverAddress.endsWith("/") ? serverAddress : serverAddress + "/";
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		try {
			// Connecting and reading each wait at most 3000 ms. Past that, a
			// SocketTimeoutException, which is an IOException, reaches the caller.
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives "", which run maps to 2 and the check thread maps to
			// 1.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			// Lines are joined without separators, so a reply spread over several lines collapses
			// into one string before trimming.
			while ((line = in.readLine()) != null) {
				body.append(line);
			}
			in.close();
			return body.toString().trim();
		} finally {
			// Runs on every path, including the early "" return and thrown exceptions, so the
			// connection is released each time.
			connection.disconnect();
		}
	}
}
