/*
 * Checks how GlobalVariables writes the config file and reads it back on the next start, with
 * TestSupport.restart building the next instance from the same storage. Hand-written files cover
 * bad and older content: the settings fall back to the defaults and the file is rewritten with
 * them. An older version keeps its device key, and a foreign key does not unlock the hard level.
 */
package solbedex.zabaphotomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalVariablesTest
{
	private static Properties readConfig(GlobalVariables app) throws IOException
	{
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(app.configFile))
		{
			p.load(in);
		}
		return p;
	}

	private static void writeConfig(GlobalVariables app, String text) throws IOException
	{
		try (FileOutputStream out = new FileOutputStream(app.configFile))
		{
			// Properties.load(InputStream) reads ISO 8859-1, so the text is written in that
			// encoding.
			out.write(text.getBytes("ISO-8859-1"));
		}
	}

	/**
	 * In settings list order these are easy level, gallery cards, one player and fast speed, plus
	 * config version 7.
	 */
	private static void assertDefaults(GameState s)
	{
		assertEquals(0, s.level);
		assertEquals(1, s.cardsType);
		assertEquals(0, s.playerMode);
		assertEquals(-1, s.selectedPlayer);
		assertEquals(1, s.vibrationEnabled);
		assertEquals(2, s.speed);
		assertEquals(7, s.configVersion);
	}

	@Test
	public void savedConfigIsReadBackOnTheNextStart() throws IOException
	{
		GlobalVariables globals = TestSupport.globals();
		GameState s = globals.settings;
		s.level = 1;
		s.cardsType = 0;
		s.playerMode = 1;
		s.selectedPlayer = 3;
		s.vibrationEnabled = 0;
		s.speed = 0;
		// deviceKey is stored under the InAppLevelHard key, as the file check below shows.
		s.deviceKey = "stored key";
		globals.saveConfig();

		Properties file = readConfig(globals);
		assertEquals("1", file.getProperty("Level"));
		assertEquals("0", file.getProperty("Folder"));
		assertEquals("1", file.getProperty("Players"));
		assertEquals("3", file.getProperty("PlayerSelected"));
		assertEquals("0", file.getProperty("Vibration"));
		assertEquals("0", file.getProperty("GameSpeed"));
		assertEquals("stored key", file.getProperty("InAppLevelHard"));
		assertEquals("7", file.getProperty("Version"));

		// restart builds a new instance from the same file, so each value must survive the round
		// trip.
		GameState read = TestSupport.restart().settings;
		assertEquals(1, read.level);
		assertEquals(0, read.cardsType);
		assertEquals(1, read.playerMode);
		assertEquals(3, read.selectedPlayer);
		assertEquals(0, read.vibrationEnabled);
		assertEquals(0, read.speed);
		assertEquals("stored key", read.deviceKey);
		assertEquals(7, read.configVersion);
	}

	@Test
	public void corruptConfigIsReplacedByTheDefaults() throws IOException
	{
		GlobalVariables globals = TestSupport.globals();
		// The first file has a non-numeric Level and the second lacks InAppLevelHard. Either way
		// every value is dropped, the key becomes "", and the file is rewritten with the defaults.
		String[] corrupt = {
			"Level=x\nFolder=0\nPlayers=1\nPlayerSelected=2\nVibration=0\nGameSpeed=0\nInAppLevelHard=k\nVersion=7\n",
			"Level=1\nFolder=0\nPlayers=1\nPlayerSelected=2\nVibration=0\nGameSpeed=0\nVersion=7\n"
		};
		for (String text : corrupt)
		{
			writeConfig(globals, text);
			GameState s = TestSupport.restart().settings;
			assertDefaults(s);
			assertEquals("", s.deviceKey);
			Properties file = readConfig(globals);
			assertEquals("0", file.getProperty("Level"));
			assertEquals("1", file.getProperty("GameSpeed"));
			assertEquals("", file.getProperty("InAppLevelHard"));
			assertEquals("7", file.getProperty("Version"));
		}
	}

	@Test
	public void startWithoutStorageTakesTheDefaults()
	{
		// Points external storage at a directory that was never created, so there is no config to
		// read and a fresh instance keeps the defaults.
		ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().create("storage").resolve("unmounted"));
		assertDefaults(new GlobalVariables().settings);
	}

	@Test
	public void olderVersionKeepsOnlyTheHardLevelKey() throws IOException
	{
		// Version 6 with otherwise valid values resets every setting to its default but keeps "old
		// key".
		writeConfig(TestSupport.globals(),
				"Level=2\nFolder=0\nPlayers=1\nPlayerSelected=2\nVibration=0\nGameSpeed=0\nInAppLevelHard=old key\nVersion=6\n");
		GameState s = TestSupport.restart().settings;
		assertDefaults(s);
		assertEquals("old key", s.deviceKey);
	}

	@Test
	public void foreignKeyDoesNotKeepTheHardLevel()
	{
		TestSupport.setAndroidId();
		GlobalVariables globals = TestSupport.globals();
		// With a key from another device, level 2 falls back to 0 after checkLicense while level 1
		// stays 1, and the hard level stays locked in both runs.
		for (int level = 1; level <= 2; level++)
		{
			globals.settings.level = level;
			globals.settings.deviceKey = "a key from another device";
			globals.saveConfig();
			GlobalVariables next = TestSupport.restart();
			next.checkLicense();
			assertEquals(level == 2 ? 0 : 1, next.settings.level);
			assertFalse(next.settings.hardUnlocked);
		}
	}
}
