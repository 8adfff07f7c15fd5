/*
 * Plain holder for one local ranking row: its row id, player name, level, moves and time, filled
 * by LocalRankingDao.readEntry and sorted there by moves, then time.
 */
package solbedex.zabaphotomemory;

public class RankingEntry {
	
	private long rowId;
	private String name;
	private int level;
	private int moves;
	private long time;
	
	public long getRowId() {
		return rowId;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setRowId(long rowId) {
		this.rowId = rowId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setMoves(int moves) {
		this.moves = moves;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getLevel() {
		return level;
	}
	public int getMoves() {
		return moves;
	}
	public long getTime() {
		return time;
	}
}
