/*
 * Long press on a ranking row: the row's position is stored in the fragment before the delete
 * dialog opens, because the confirm listener reads it.
 */
package solbedex.zabaphotomemory;

import android.view.View;
import android.widget.AdapterView;

class RankingItemLongClickListener implements AdapterView.OnItemLongClickListener  {

    final LocalRankingFragment fragment;

    RankingItemLongClickListener(LocalRankingFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        fragment.selectedPosition = position;
        fragment.showCancelDialog();
        // Returning true consumes the long press, so no normal click follows.
        return true;
    }
}
