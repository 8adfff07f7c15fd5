/*
 * Feeds the settings list from the fixed texts table. Each option row reads the live GameState
 * through the activity's globals to set its check mark, so getView shows the current choice each
 * time it runs. Rows come in groups of four, a title and then three options, except the last
 * group, which has two options.
 */
package solbedex.zabaphotomemory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * SettingsListAdapter
 * Adapter listing the settings: a group title at positions 0, 4, 8 and 12, each followed by its
 * options. The option the settings hold now is checked; the hard level shows it is locked until
 * it is bought.
 */
public class SettingsListAdapter extends BaseAdapter
{
	/// Text of each row, by position.
	private static final int texts[] = {
		R.string.settings_title_level, R.string.settings_game_level_easy, R.string.settings_game_level_normal, R.string.settings_game_level_hard,
		R.string.settings_title_speed, R.string.settings_speed_slow, R.string.settings_speed_normal, R.string.settings_speed_fast,
		R.string.settings_title_cards, R.string.main_cards_type_app, R.string.main_cards_type_gallery, R.string.main_cards_type_folder,
		R.string.settings_title_players, R.string.main_players_1, R.string.main_players_2
	};

	SettingsActivity activity;
	/// Inflates the layout of each row.
	LayoutInflater inflater;

	public SettingsListAdapter(SettingsActivity activity)
	{
		super();
		this.activity = activity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * selectedOption
	 * Returns the option the settings hold now for the group of the given position.
	 */
	private int selectedOption(int position)
	{
		GameState settings = activity.globals.settings;
		int r;
		// position / 4 picks the group: 0 is level, 1 is speed, 2 is cards type, and 3 (positions
		// 12 to 14) falls to default, the player mode.
		switch(position / 4)
		{
		case 0:
			r = settings.level;
			break;
		case 1:
			r = settings.speed;
			break;
		case 2:
			r = settings.cardsType;
			break;
		default:
			r = settings.playerMode;
			break;
		}
		return r;
	}

	@Override
	public int getCount()
	{
		return texts.length;
	}

	@Override
	public Object getItem(int position)
	{
		// The item is the row's string resource id, boxed, not the text itself.
		return Integer.valueOf(texts[position]);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent)
	{
		if(row == null)
			row = inflater.inflate(R.layout.settings_list_row, null);
		TextView titleView = (TextView)row.findViewById(R.id.textViewTitle);
		CheckBox optionView = (CheckBox)row.findViewById(R.id.checkBoxOption);
		if(position % 4 == 0)
		{
			titleView.setText(texts[position]);
			titleView.setVisibility(View.VISIBLE);
			optionView.setVisibility(View.GONE);
		}
		else
		{
			String text = activity.getString(texts[position]);
			if(position == 3 && activity.globals.settings.hardUnlocked == false)
				text += " " + activity.getString(R.string.settings_locked);
			optionView.setText(text);
			// An option is checked when the setting equals the option's place in its group. For
			// example, position 6 is the second speed option and is checked when speed == 6 % 4 -
			// 1 == 1.
			optionView.setChecked(selectedOption(position) == position % 4 - 1);
			titleView.setVisibility(View.GONE);
			optionView.setVisibility(View.VISIBLE);
		}
		return row;
	}
}
