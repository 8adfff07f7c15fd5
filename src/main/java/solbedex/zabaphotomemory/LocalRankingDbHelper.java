/*
 * Defines and creates the SQLite file and table for the local ranking, and names the columns other
 * classes use to query it.
 */
package solbedex.zabaphotomemory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalRankingDbHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "local_ranking.db";
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "local_ranking";
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_LEVEL = "level";
	public static final String COLUMN_MOVES = "moves";
	public static final String COLUMN_TIME = "time";
	
	/**
	 * Name is required, while level, moves and time may be null; time is declared as double.
	 */
	private static final String DATABASE_CREATE = "create table " 
			+ TABLE_NAME + "(" + COLUMN_ID	+ " integer primary key autoincrement, "
			+ COLUMN_NAME + " text not null, "
			+ COLUMN_LEVEL	+ " integer, "
			+ COLUMN_MOVES + " integer, "
			+ COLUMN_TIME	+ " double);";
	
	public LocalRankingDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}
	
	  /**
	   * Runs when DATABASE_VERSION is raised: the table is dropped and created afresh, so all
	   * stored scores are lost.
	   */
	  @Override
	  public void onUpgrade(SQLiteDatabase database, int oldVersion,
	      int newVersion) {
		  database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		  onCreate(database);
	  }
}
