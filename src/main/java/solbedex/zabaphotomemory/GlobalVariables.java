/*
 * Holds application-wide state. On construction it finds the app's folders and configuration file
 * on external storage, creates them with defaults when they are missing, and loads the stored
 * values into a shared GameState that activities read and change. loadConfig, resetSettings,
 * saveDefaultConfig and saveConfig keep the Properties object and the GameState in step, and any
 * failure to read falls back to defaults. getDeviceKey builds a per-device string from ANDROID_ID,
 * and checkLicense compares it with the stored key to unlock the hard level or drop a saved hard
 * level. A static helper adds views to a RelativeLayout and gives them increasing ids.
 */
package solbedex.zabaphotomemory;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class GlobalVariables extends Application
{
	/// The local storage directory.
	File storageDir;
	/// The directory for this application.
	File appDir;
	/// The directory for the memory images.
	File imagesDir;
	/// The configuration file.
	File configFile;
	/// The properties read from and written to the configuration file.
	Properties config;
	/// The current settings.
	GameState settings;

	/// Pieces mixed with ANDROID_ID to build the device key.
	private static final String parts[] = {"d/6", "dWc£fd", "s^f5", "dsaf3", "!", "%&", "yPj(", "7df4i", "P\u00e9", "52E27?"};
	LocalRankingDao rankingStore;
	PlayerAccountDao playerStore;
	/// An alert dialog used to show options to the user.
	AlertDialog dialog;

	/// The last id given to a view added by addRelativeView.
	static int lastViewId;

	public GlobalVariables()
	{
		// The counter is static, so each construction of the Application restarts the ids used by
		// addRelativeView.
		lastViewId = 0;
		storageDir = Environment.getExternalStorageDirectory();
		appDir = new File(storageDir, "ZaBa Photo Memory");
		imagesDir = new File(appDir, "Images");
		configFile = new File(appDir, ".Config.txt");
		config = new Properties();
		settings = new GameState();

		// A missing app folder is treated as a first run: the folders are created, the default
		// file is written and the in-memory settings are reset without reading the file back. The
		// mkdir results are not checked.
		if(hasDirectoryNamed(appDir, storageDir) == false)
		{
			appDir.mkdir();
			imagesDir.mkdir();
			saveDefaultConfig();
			resetSettings(false);
		}
		else try
		{
			/// Verify that the structures are in place, or set defaults
			if(hasDirectoryNamed(imagesDir, appDir) == false)
				imagesDir.mkdir();
			// Only a missing plain file of that name triggers the defaults; an existing file is
			// read as is.
			if(hasFileNamed(configFile, appDir) == false)
				saveDefaultConfig();
			loadConfig(); /// Load the configuration
		}
		catch(Exception e)
		{
			// loadConfig catches its own failures, so this catch only covers exceptions from the
			// checks and mkdir calls above, and it leaves the settings at their defaults.
			resetSettings(false);
		}
	}

	/// Replaces each character by its substitute; characters without one are kept.
	private String mapChars(String input)
	{
		byte vector[];
		// The output keeps the input's length, one byte per character, and is built position by
		// position from the table below.
		vector = new byte[input.length()];
		for(int i = 0; i < input.length(); ++i)
		{
			switch(input.charAt(i))
			{
				case '0': vector[i] = 'F'; break;
				case '1': vector[i] = '0'; break;
				case '2': vector[i] = 'N'; break;
				case '3': vector[i] = 'i'; break;
				case '4': vector[i] = '6'; break;
				case '5': vector[i] = 'h'; break;
				case '6': vector[i] = 'I'; break;
				case '7': vector[i] = 'q'; break;
				case '8': vector[i] = 'A'; break;
				case '9': vector[i] = 'G'; break;
				case 'A': vector[i] = 'Q'; break;
				case 'B': vector[i] = '1'; break;
				case 'C': vector[i] = 'b'; break;
				case 'D': vector[i] = 'R'; break;
				case 'E': vector[i] = 'd'; break;
				case 'F': vector[i] = 'c'; break;
				case 'G': vector[i] = '3'; break;
				case 'H': vector[i] = 'E'; break;
				case 'I': vector[i] = 'o'; break;
				case 'L': vector[i] = '2'; break;
				case 'M': vector[i] = 'u'; break;
				case 'N': vector[i] = 'n'; break;
				case 'O': vector[i] = '9'; break;
				case 'P': vector[i] = 'a'; break;
				case 'Q': vector[i] = 'P'; break;
				case 'R': vector[i] = 'p'; break;
				case 'S': vector[i] = 'e'; break;
				case 'T': vector[i] = '4'; break;
				case 'U': vector[i] = 'S'; break;
				case 'V': vector[i] = 't'; break;
				case 'Z': vector[i] = 'f'; break;
				case 'a': vector[i] = 'r'; break;
				case 'b': vector[i] = 'l'; break;
				case 'c': vector[i] = 'Z'; break;
				case 'd': vector[i] = '8'; break;
				case 'e': vector[i] = '7'; break;
				case 'f': vector[i] = 'm'; break;
				case 'g': vector[i] = 'g'; break;
				case 'h': vector[i] = 'H'; break;
				case 'i': vector[i] = 's'; break;
				case 'l': vector[i] = 'V'; break;
				case 'm': vector[i] = 'v'; break;
				case 'n': vector[i] = 'z'; break;
				case 'o': vector[i] = 'L'; break;
				case 'p': vector[i] = 'O'; break;
				case 'q': vector[i] = 'D'; break;
				case 'r': vector[i] = 'C'; break;
				case 's': vector[i] = 'B'; break;
				case 't': vector[i] = '5'; break;
				case 'u': vector[i] = 'T'; break;
				case 'v': vector[i] = 'U'; break;
				case 'z': vector[i] = 'M'; break;
				// Characters with no case, such as 'W' or the punctuation in parts, are cast to a
				// byte and copied unchanged.
				default: vector[i] = (byte)input.charAt(i); break;
			}
		}
		return new String(vector);
	}

	/**
	 * A width or height of 0 means WRAP_CONTENT, so a size of zero pixels cannot be requested this
	 * way. An anchor id of -1 means no rule for that side. Any other value is passed to addRule as
	 * the id of a sibling, typically one read earlier from lastViewId.
	 */
	public static void addRelativeView(ViewGroup v, View c, int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin,
										int toRightOf, int below, int toLeftOf, int above)
	{
		if(width == 0) width = ViewGroup.LayoutParams.WRAP_CONTENT;
		if(height == 0) height = ViewGroup.LayoutParams.WRAP_CONTENT;
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width, height);
		l.leftMargin = leftMargin;
		l.topMargin = topMargin;
		l.rightMargin = rightMargin;
		l.bottomMargin = bottomMargin;
		if(toRightOf != -1) l.addRule(RelativeLayout.RIGHT_OF, toRightOf);
		if(below != -1) l.addRule(RelativeLayout.BELOW, below);
		if(toLeftOf != -1) l.addRule(RelativeLayout.LEFT_OF, toLeftOf);
		if(above != -1) l.addRule(RelativeLayout.ABOVE, above);
		v.addView(c, l);
		// The id is set after addView, starting at 1 after construction; a caller that wants to
		// anchor later views to this one reads lastViewId right after the call.
		lastViewId++;
		c.setId(lastViewId);
	}

	/**
	 * Only the last name component of name is compared with the plain files in parentDir, and the
	 * rest of its path is ignored. The result is false when the directory can't be listed.
	 */
	static boolean hasFileNamed(File name, File parentDir)
	{
		boolean val = false;
		File list[] = parentDir.listFiles();
		for(int i = 0; list != null && i < list.length; ++i) /// No listing: storage unavailable
		{
			if(list[i].isDirectory() == false && list[i].getName().compareTo(name.getName()) == 0)
			{
				val = true;
				break;
			}
		}
		return val;
	}

	/**
	 * Same matching as hasFileNamed, but only entries that are directories count.
	 */
	static boolean hasDirectoryNamed(File name, File parentDir)
	{
		boolean val = false;
		File list[] = parentDir.listFiles();
		for(int i = 0; list != null && i < list.length; ++i) /// No listing: storage unavailable
		{
			if(list[i].isDirectory() == true && list[i].getName().compareTo(name.getName()) == 0)
			{
				val = true;
				break;
			}
		}
		return val;
	}

	/// Attempt to load the configuration. If it's corrupt sets defaults
	public void loadConfig()
	{
		// try-with-resources closes the stream on both the success path and the failure path.
		try(FileInputStream in = new FileInputStream(configFile.getAbsolutePath()))
		{
			config.load(in);
			// Integer.parseInt throws on a missing key, since getProperty returns null, and on a
			// non-numeric value. Either case jumps to the catch, which overwrites the fields
			// already set here.
			settings.level = Integer.parseInt(config.getProperty("Level"));
			settings.cardsType = Integer.parseInt(config.getProperty("Folder"));
			settings.playerMode = Integer.parseInt(config.getProperty("Players"));
			settings.selectedPlayer = Integer.parseInt(config.getProperty("PlayerSelected"));
			settings.vibrationEnabled = Integer.parseInt(config.getProperty("Vibration"));
			settings.speed = Integer.parseInt(config.getProperty("GameSpeed"));
			settings.deviceKey = config.getProperty("InAppLevelHard");
			if(settings.deviceKey == null) /// Trigger reset
				throw new NullPointerException();
			// A missing Version key also ends in the catch, so the file is replaced by the
			// defaults.
			settings.configVersion = Integer.parseInt(config.getProperty("Version"));
			if(settings.configVersion < 7) /// Older versions keep only the InAppLevelHard value
				resetSettings(true);
		}
		catch(Exception e)
		{
			/// Replace a corrupt configuration file by the defaults
			if(hasFileNamed(configFile, appDir) == true)
				configFile.delete();
			// The defaults are written to disk and then mirrored in memory. resetSettings(false)
			// also empties the stored key.
			saveDefaultConfig();
			resetSettings(false);
		}
	}
	/// Reset settings, possibly keeping the InAppLevelHard value
	public void resetSettings(boolean preserveLevelHard)
	{
		// These in-memory defaults are used both for a first run and for recovery from a corrupt
		// file.
		settings.level = 0;
		settings.cardsType = 1;
		settings.playerMode = 0;
		settings.selectedPlayer = -1;
		settings.vibrationEnabled = 1;
		settings.speed = 2;

		// Version 7 is written so that the next loadConfig does not treat the data as old and
		// reset it again.
		settings.configVersion = 7;

		// Passing true keeps deviceKey, so an older file is upgraded without losing its stored
		// key.
		if(preserveLevelHard == false)
			settings.deviceKey = "";
	}
	/// Saves the default settings to the configuration file
	public void saveDefaultConfig()
	{
		// The keys are overwritten in the shared config object, so the in-memory Properties hold
		// the defaults after this call even when the write below fails.
		config.setProperty("Level", Integer.toString(0));
		config.setProperty("Folder", Integer.toString(1));
		config.setProperty("Players", Integer.toString(0));
		config.setProperty("PlayerSelected", Integer.toString(-1));
		config.setProperty("Vibration", Integer.toString(1));
		config.setProperty("GameSpeed", Integer.toString(1));
		config.setProperty("InAppLevelHard", "");
		config.setProperty("Version", Integer.toString(7));
		try(FileOutputStream out = new FileOutputStream(configFile.getAbsolutePath()))
		{
			// A write error is swallowed, so a missing folder leaves no file and gives no signal
			// to the caller.
			config.store(out, null);
		}
		catch(IOException e)
		{
		}
	}
	/// Saves the current settings to the configuration file
	public void saveConfig()
	{
		// The file is reloaded first so that keys not set below survive the rewrite. load merges
		// into the existing Properties.
		try(FileInputStream in = new FileInputStream(configFile.getAbsolutePath()))
		{
			config.load(in);
		}
		catch(Exception e)
		{
			/// A missing or unreadable file is written anew below
		}
		config.setProperty("Level", Integer.toString(settings.level));
		config.setProperty("Folder", Integer.toString(settings.cardsType));
		config.setProperty("Players", Integer.toString(settings.playerMode));
		config.setProperty("PlayerSelected", Integer.toString(settings.selectedPlayer));
		config.setProperty("Vibration", Integer.toString(settings.vibrationEnabled));
		config.setProperty("GameSpeed", Integer.toString(settings.speed));
		// deviceKey must not be null here, because Properties rejects null values. resetSettings
		// and loadConfig only ever leave it as a string.
		config.setProperty("InAppLevelHard", settings.deviceKey);
		config.setProperty("Version", Integer.toString(settings.configVersion));
		try(FileOutputStream out = new FileOutputStream(configFile.getAbsolutePath()))
		{
			config.store(out, null);
		}
		catch(IOException e)
		{
		}
	}

	/**
	 * getDeviceKey
	 * Builds a key for the device by interleaving the parts with pieces of
	 * ANDROID_ID and substituting the characters.
	 */
	public String getDeviceKey()
	{
		String vec = "", seg = "", seg1 = "";
		seg1 = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Integer division: a 25-character ID gives segSize 2, so pieces cover characters 0 to 19
		// and 20 to 24 are dropped. An ID shorter than 10 characters gives 0, and the key is then
		// the parts alone.
		int segSize = seg1.length() / parts.length;
		for(int i = 0; i < parts.length; ++i)
		{
			seg = parts[i];
			// Piece i is the ID's characters from i*segSize up to (i+1)*segSize, appended right
			// after part i.
			seg += seg1.substring(i * segSize, ((i + 1) * segSize));
			vec += seg;
			seg = "";
		}
		return mapChars(vec);
	}

	/**
	 * Needs the settings loaded first. A matching key sets hardUnlocked, and this method never
	 * clears it. Without a match, a saved level of 2 falls back to 0, so level 2 survives only on
	 * a device whose computed key equals the stored one.
	 */
	public void checkLicense()
	{
		String s = getDeviceKey();
		if(settings.deviceKey.compareTo(s) == 0)
			settings.hardUnlocked = true;
		else if(settings.level == 2)
			settings.level = 0;
	}
}
