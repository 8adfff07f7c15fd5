/*
 * Feeds the profile list view. The constructor loads all accounts through queryByType(-1), stores
 * the index of the first account whose selected flag is 0 in settings.selectedPlayer, and fixes
 * the row count. getView inflates a row only when none is recycled, caches its views in a
 * PlayerRowHolder tag, and fills them from the PlayerAccount at that position. The list is read
 * only once, so callers build a new adapter after they change the store.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PlayerListAdapter extends BaseAdapter {

    List players;
    int count;
    LayoutInflater inflater;
    GlobalVariables globals;

    public PlayerListAdapter(Activity activity) {
        globals = (GlobalVariables) activity.getApplication();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        players = globals.playerStore.queryByType(-1);
        // A selected flag of 0 marks the chosen account. If no account has it, selectedPlayer
        // keeps its old value, for example the -1 left after a delete.
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerAccount) players.get(i)).getSelected() == 0) {
                globals.settings.selectedPlayer = i;
                break;
            }
        }
        // Fixed when the adapter is built, so rows added to the store later do not appear until a
        // new adapter replaces this one.
        count = players.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across rebuilt adapters.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        PlayerRowHolder playerRowHolder;

        // Only a brand-new row pays for inflation and view lookups; a recycled row reuses the
        // holder stored as its tag.
        if (row == null) {
            row = inflater.inflate(R.layout.players_list_item, null);
            playerRowHolder = new PlayerRowHolder(this);
            playerRowHolder.selectedBox = (CheckBox) row.findViewById(R.id.checkBoxPlayerSelected);
            playerRowHolder.nameView = (TextView) row.findViewById(R.id.textViewName);
            playerRowHolder.typeImage = (ImageView) row.findViewById(R.id.imageViewType);
            row.setTag(playerRowHolder);
        } else {
            playerRowHolder = (PlayerRowHolder) row.getTag();
        }

        PlayerAccount account = (PlayerAccount) players.get(position);
        // The flag is inverted compared with a boolean: 0 ticks the box and any other value clears
        // it, which matches the constructor's test.
        if (account.getSelected() == 0) {
            playerRowHolder.selectedBox.setChecked(true);
        } else {
            playerRowHolder.selectedBox.setChecked(false);
        }

        playerRowHolder.nameView.setText(account.getName());
        playerRowHolder.nameView.setTag(account);
        // Type 1 gets the net icon and every other type gets the local one.
        if (account.getType() == 1) {
            playerRowHolder.typeImage.setImageResource(R.drawable.net);
        } else {
            playerRowHolder.typeImage.setImageResource(R.drawable.local);
        }
        playerRowHolder.typeImage.setTag(account);

        return row;
    }
}
