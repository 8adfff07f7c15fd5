/*
 * Plain holder for one row of the players account table. ProfileItemClickListener writes selected
 * as 0 for the active player and 1 otherwise; queryByType filters type on 0 or 1.
 */
package solbedex.zabaphotomemory;

public class PlayerAccount {

	private long rowId;
	private String name;
	private String password;
	private int type;
	private int selected;

	public long getRowId() {
		return rowId;
	}
	public void setType(int type) {
		this.type = type;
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
	public void setPassword(String password) {
		this.password = password;
	}
	public void setSelected(int selected) {
		this.selected = selected;
	}
	public String getPassword() {
		return password;
	}
	public int getType() {
		return type;
	}
	public int getSelected() {
		return selected;
	}
}
