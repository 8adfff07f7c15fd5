/*
 * Caches one profile row's checkbox, name text and type icon, so PlayerListAdapter.getView can
 * refill a recycled row without new view lookups.
 */
package solbedex.zabaphotomemory;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PlayerRowHolder {

    final PlayerListAdapter owner;
    CheckBox selectedBox;
    TextView nameView;
    ImageView typeImage;

    PlayerRowHolder(PlayerListAdapter curOwner) {
        owner = curOwner;
    }
}
