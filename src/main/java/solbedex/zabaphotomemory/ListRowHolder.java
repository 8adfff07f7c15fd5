/*
 * Holds the name, moves and time views of one row, plus the RankingAdapter that made it.
 */
package solbedex.zabaphotomemory;

import android.widget.TextView;

class ListRowHolder {

    final RankingAdapter owner;
    TextView nameView;
    TextView movesView;
    TextView timeView;

    ListRowHolder(RankingAdapter curOwner) {
        owner = curOwner;
    }
}
