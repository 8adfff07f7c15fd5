package solbedex.zabaphotomemory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the local ranking table for levels 0 to 2. open() must run before any
 * query, insert or delete, because database stays null until then, and close() shuts the helper.
 * The query methods turn each cursor row into a RankingEntry through readEntry, which depends on
 * the order of columns.
 */
public class LocalRankingDao {
	
	public SQLiteDatabase database;
	/**
	 * readEntry reads cursor columns by these positions: 0 is id, 1 name, 2 level, 3 moves and 4
	 * time.
	 */
	public String[] columns ={
			LocalRankingDbHelper.COLUMN_ID,
			LocalRankingDbHelper.COLUMN_NAME,
			LocalRankingDbHelper.COLUMN_LEVEL,
			LocalRankingDbHelper.COLUMN_MOVES,
			LocalRankingDbHelper.COLUMN_TIME };
	private LocalRankingDbHelper dbHelper;
	
	public LocalRankingDao(Context context) {
		dbHelper = new LocalRankingDbHelper(context);

	}
	
	public List queryByLevel(int level) {
	    List list = new ArrayList();
	    Cursor cursor;
	    String where = "level=?";
	    // Levels 0, 1 and 2 are filtered with a bound argument, and any other value returns every
	    // level. Rows come with the fewest moves first, and ties go to the lower time.
	    switch (level) {
            case 0:
                String[] condition0 = new String[]{Integer.toString(0)};
                cursor = database.query(LocalRankingDbHelper.TABLE_NAME, columns, where, condition0, null, null, "moves ASC, time ASC");
                break;
            case 1:
                String[] condition1 = new String[] {Integer.toString(1)};
                cursor = database.query(LocalRankingDbHelper.TABLE_NAME, columns, where, condition1, null, null, "moves ASC, time ASC");
                break;
            case 2:
                String[] condition2 = new String[] {Integer.toString(2)};
                cursor = database.query(LocalRankingDbHelper.TABLE_NAME, columns, where, condition2, null, null, "moves ASC, time ASC");
                break;
            default:
                cursor = database.query(LocalRankingDbHelper.TABLE_NAME, columns, null, null, null, null, "moves ASC, time ASC");
                break;
        }

        // On an empty result moveToFirst is false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                RankingEntry rankingEntry = readEntry(cursor);
                list.add(rankingEntry);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
	  }
	
	public RankingEntry readEntry(Cursor cursor) {
		RankingEntry entry = new RankingEntry();
		entry.setRowId(cursor.getLong(0));
		entry.setName(cursor.getString(1));
		entry.setLevel(cursor.getInt(2));
		entry.setMoves(cursor.getInt(3));
		entry.setTime(cursor.getLong(4));
	    return entry;
	  }
	
	

	  public RankingEntry insertEntry(String name, int level, int moves, long time) {
	    ContentValues values = new ContentValues();
	    values.put(LocalRankingDbHelper.COLUMN_NAME, name);
	    values.put(LocalRankingDbHelper.COLUMN_LEVEL, level);
	    values.put(LocalRankingDbHelper.COLUMN_MOVES, moves);
	    values.put(LocalRankingDbHelper.COLUMN_TIME, time);
	    // The new row is read back by its id, so the caller gets an entry with the generated row
	    // id filled in.
	    long insertId = database.insert(LocalRankingDbHelper.TABLE_NAME, null, values);
	    Cursor cursor = database.query(LocalRankingDbHelper.TABLE_NAME,
	        columns, LocalRankingDbHelper.COLUMN_ID + " = " + insertId, null,
	        null, null, null);
	    cursor.moveToFirst();
	    RankingEntry newEntry = readEntry(cursor);
	    cursor.close();
	    return newEntry;
	  }

	  public void open() { database = dbHelper.getWritableDatabase(); }

	  /**
	   * Rows are matched by id alone; the entry's name and score fields are not consulted.
	   */
	  public void delete(RankingEntry entry) {
		    long id = entry.getRowId();
		    database.delete(LocalRankingDbHelper.TABLE_NAME, LocalRankingDbHelper.COLUMN_ID
		        + " = " + id, null);
		  }

	  public void close() { dbHelper.close(); }


}
