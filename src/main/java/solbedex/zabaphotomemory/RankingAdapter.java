/*
 * Turns a list of ranking entries into rows showing name, moves and time, reusing row views
 * through a ListRowHolder. The row count is fixed at construction. The constructor also reads the
 * first players_account row whose selected column is 0, and when one is found, rows with that
 * account's name are drawn bold.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * RankingAdapter
 * Adapter listing the local ranking entries; entries with the current
 * player's name are shown in bold.
 */
public class RankingAdapter extends BaseAdapter
{
	List entries;
	int count;
	/// Inflates the layout of each row.
	LayoutInflater inflater;
	GlobalVariables globals;
	/// The current player's account, if one was found.
	PlayerAccount currentPlayer;

	/**
	 * 
	 * @param activity {@link Activity} - The host Activity.
	 */
	public RankingAdapter(Activity activity, List entries)
	{
		super();
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.entries = entries;
		// count is a snapshot, so entries added to or removed from the list later are not
		// reflected by getCount.
		count = entries.size();
		globals = (GlobalVariables)activity.getApplication();
		currentPlayer = null;
		loadCurrentPlayer();
	}

	/**
	 * loadCurrentPlayer
	 * Reads the first account whose "selected" column is 0.
	 */
	private void loadCurrentPlayer()
	{
		String selectionArgs[] = { Integer.toString(0) };
		// The cursor is always closed. When no row matches, currentPlayer stays null.
		Cursor cursor = globals.playerStore.database.query("players_account", globals.playerStore.columns, "selected=?", selectionArgs, null, null, null);
		if(cursor.moveToFirst() == true)
			currentPlayer = globals.playerStore.readAccount(cursor);
		cursor.close();
	}

    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public Object getItem(int i)
    {
        return entries.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ListRowHolder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row gets its
        // holder back from the tag.
        if (view == null)
        {
            view = inflater.inflate(R.layout.local_ranking_list_item, null);
            holder = new ListRowHolder(this);

            holder.nameView = (TextView)view.findViewById(R.id.textViewName);
            holder.movesView = (TextView)view.findViewById(R.id.textViewScore);
            holder.timeView = (TextView)view.findViewById(R.id.textViewTime);

            view.setTag(holder);
        }
        else
        {
            holder = (ListRowHolder)view.getTag();
        }

        RankingEntry record = (RankingEntry)entries.get(i);

        holder.nameView.setText(record.getName());
		// With no current player, the typeface is never set, so every name keeps the layout's
		// default.
		if(currentPlayer != null)
		{
			if(record.getName().compareTo(currentPlayer.getName()) == 0)
				holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
			else
				holder.nameView.setTypeface(Typeface.DEFAULT);
		}
        holder.nameView.setTag(record);

        holder.movesView.setText(Integer.toString(record.getMoves()));
        holder.movesView.setTag(record);

		// getTime is in milliseconds. For example, 125340 gives n = 125, so 2 minutes and 5
		// seconds, and 340 ms is taken from the raw value below.
		long n = record.getTime();
		n /= 1000;
		long minutes = n / 60;
		long seconds = n % 60;
        long ms = record.getTime();
        ms %= 1000;

		// The parts are not zero-padded, so 5 ms shows as 5ms rather than 005ms.
		String t = Long.toString(minutes) + "m ";
		t += Long.toString(seconds) + "s ";
        t += Long.toString(ms) + "ms";

        holder.timeView.setText(t);
        holder.timeView.setTag(record);

        return view;
    }
}
