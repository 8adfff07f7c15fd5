/*
 * Reads and writes player accounts in their own SQLite table, and on deletion also clears the
 * player's rows from the local ranking. open() must be called before the query, insert or delete
 * methods, because database stays null until then. deleteAccount reaches the ranking through the
 * GlobalVariables taken from the activity's application, so the ranking store must be open as
 * well.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PlayerAccountDao {
	
	public SQLiteDatabase database;
	/**
	 * readAccount reads cursor columns by these positions: 0 is id, 1 name, 2 password, 3 type and
	 * 4 selected.
	 */
	public String[] columns ={
			PlayersAccountDbHelper.COLUMN_ID,
			PlayersAccountDbHelper.COLUMN_NAME,
			PlayersAccountDbHelper.COLUMN_PASSWORD,
			PlayersAccountDbHelper.COLUMN_TYPE,
			PlayersAccountDbHelper.COLUMN_SELECTED };

	public PlayersAccountDbHelper dbHelper;
	GlobalVariables globals;

	public PlayerAccountDao(Activity activity) {
		dbHelper = new PlayersAccountDbHelper(activity.getApplicationContext());
		globals = (GlobalVariables)activity.getApplication();
	}

	public List queryByType(int type) {
		List list = new ArrayList();
		Cursor cursor;
		// Types 0 and 1 are filtered, and any other value returns all accounts; results are sorted
		// by name.
		switch (type) {
			case 0:
				String[] condition0 = new String[]{ Integer.toString(0)};
				cursor = database.query(PlayersAccountDbHelper.TABLE_NAME,
						columns, PlayersAccountDbHelper.COLUMN_TYPE + "=?",
						condition0, null, null, "name ASC");
				break;
			case 1:
				String[] condition1 = new String[]{ Integer.toString(1)};
				cursor = database.query(PlayersAccountDbHelper.TABLE_NAME,
						columns, PlayersAccountDbHelper.COLUMN_TYPE + "=?",
						condition1, null, null, "name ASC");
				break;
			default:
				cursor = database.query(PlayersAccountDbHelper.TABLE_NAME,
						columns, null, null, null, null, "name ASC");
				break;
		}

		if (cursor.moveToFirst()) {
			do { list.add(readAccount(cursor)); } while (cursor.moveToNext());
		}

		cursor.close();

		return list;
	}

	public PlayerAccount readAccount(Cursor cursor) {
		PlayerAccount playerAccount = new PlayerAccount();
		playerAccount.setRowId(cursor.getLong(0));
		playerAccount.setName(cursor.getString(1));
		playerAccount.setPassword(cursor.getString(2));
		playerAccount.setType(cursor.getInt(3));
		playerAccount.setSelected(cursor.getInt(4));
		return playerAccount;
	}

	/**
	 * After insertion the row is fetched back by its new id, so the returned account carries the
	 * generated row id.
	 */
	public PlayerAccount insertAccount(String name, String password, int type, int selected) {
		ContentValues values = new ContentValues();
		values.put(PlayersAccountDbHelper.COLUMN_NAME, name);
		values.put(PlayersAccountDbHelper.COLUMN_PASSWORD, password);
		values.put(PlayersAccountDbHelper.COLUMN_TYPE, type);
		values.put(PlayersAccountDbHelper.COLUMN_SELECTED, selected);

		long insertId = database.insert(PlayersAccountDbHelper.TABLE_NAME, null, values);
		Cursor cursor = database.query(PlayersAccountDbHelper.TABLE_NAME,
				columns, PlayersAccountDbHelper.COLUMN_ID + " = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();

		PlayerAccount newAccount = readAccount(cursor);

		cursor.close();

		return newAccount;
	}

	public void open() { database = dbHelper.getWritableDatabase(); }

	// removes the player's local ranking entries before the account itself
	public void deleteAccount(PlayerAccount account) {
		// Ranking rows are matched on the account's name alone, so that name's entries on every
		// level go. Each is deleted by its own id through the ranking store.
		long id = account.getRowId();
		String sEntrySelection = LocalRankingDbHelper.COLUMN_NAME + "=?";
		String[] sEntrySelectionArgs = new String[]{ account.getName()};
		Cursor scoreCursor = globals.rankingStore.database.query(LocalRankingDbHelper.TABLE_NAME, globals.rankingStore.columns,
				sEntrySelection, sEntrySelectionArgs, null, null,
				null);
		if (scoreCursor.moveToFirst()) {
			do {
				RankingEntry entry = globals.rankingStore.readEntry(scoreCursor);
				globals.rankingStore.delete(entry);
			} while (scoreCursor.moveToNext());
		}
		scoreCursor.close();

		// The account row itself is deleted by id, after the score cursor has been closed.
		database.delete(PlayersAccountDbHelper.TABLE_NAME, PlayersAccountDbHelper.COLUMN_ID
				+ " = " + id, null);
	}

	public void close() {
		dbHelper.close();
	}


}
