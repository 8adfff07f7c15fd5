/*
 * Positive button of the delete-score dialog: it removes the long-pressed ranking entry and
 * reloads the list of the page it came from. The fragment's page picks one of three adapters, and
 * selectedPosition, set by the long-click listener, picks the row. The store is then queried
 * again, so the list shows the database's order after the delete.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;

class DeleteScoreConfirmListener implements DialogInterface.OnClickListener {

    final LocalRankingFragment fragment;

    DeleteScoreConfirmListener(LocalRankingFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Pages 0 to 2 match levels 0 to 2, and any other page deletes nothing. Both entries and
        // count are replaced before notifyDataSetChanged, so a list of 5 rows is redrawn with 4.
        switch (fragment.page) {
            case 0:
                fragment.globals.rankingStore.delete((RankingEntry)fragment.easyAdapter.getItem(fragment.selectedPosition));
                fragment.easyAdapter.entries = fragment.globals.rankingStore.queryByLevel(0);
                fragment.easyAdapter.count = fragment.easyAdapter.entries.size();
                fragment.easyAdapter.notifyDataSetChanged();
                break;
            case 1:
                fragment.globals.rankingStore.delete((RankingEntry)fragment.normalAdapter.getItem(fragment.selectedPosition));
                fragment.normalAdapter.entries = fragment.globals.rankingStore.queryByLevel(1);
                fragment.normalAdapter.count = fragment.normalAdapter.entries.size();
                fragment.normalAdapter.notifyDataSetChanged();
                break;
            case 2:
                fragment.globals.rankingStore.delete((RankingEntry)fragment.hardAdapter.getItem(fragment.selectedPosition));
                fragment.hardAdapter.entries = fragment.globals.rankingStore.queryByLevel(2);
                fragment.hardAdapter.count = fragment.hardAdapter.entries.size();
                fragment.hardAdapter.notifyDataSetChanged();
                break;
        }
    }

}
