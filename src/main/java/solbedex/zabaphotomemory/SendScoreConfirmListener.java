/*
 * Positive button of the send-best-score dialog: it finds the active player, takes that player's
 * best entry on the fragment's level and starts an OnlineScoreThread to submit it. The account
 * store supplies the name and the ranking store supplies the entry. A toast explains when either
 * is missing, and both cursors are closed on every path.
 */
package solbedex.zabaphotomemory;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Gravity;
import android.widget.Toast;

class SendScoreConfirmListener implements DialogInterface.OnClickListener {

    final LocalRankingFragment fragment;

    SendScoreConfirmListener(LocalRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String scoreSelection = PlayersAccountDbHelper.COLUMN_SELECTED + "=? and "
                + PlayersAccountDbHelper.COLUMN_TYPE + "=?";
        // Matches the first account with selected 0 and type 1, so an active player of type 0 is
        // treated as no player selected.
        String[] scoreSelectionArgs = new String[] {Integer.toString(0), Integer.toString(1)};
        Cursor scoreCursor = fragment.globals.playerStore.database.query(
                PlayersAccountDbHelper.TABLE_NAME, fragment.globals.playerStore.columns, scoreSelection,
                scoreSelectionArgs, null, null, null);

        if (scoreCursor.moveToFirst()) {
            String bestSelection = LocalRankingDbHelper.COLUMN_NAME + "=? and "
                    + LocalRankingDbHelper.COLUMN_LEVEL + "=?";
            String[] bestSelectionArgs = new String[]{
                    fragment.globals.playerStore.readAccount(scoreCursor).getName(),
                    Integer.toString(fragment.page)
            };
            // Sorted by moves, then time, the first row is the best: for example, 20 moves in
            // 45000 beats 20 moves in 50000.
            Cursor bestCursor = fragment.globals.rankingStore.database.query(
                    LocalRankingDbHelper.TABLE_NAME, fragment.globals.rankingStore.columns,
                    bestSelection, bestSelectionArgs,null, null,
                    "moves ASC, time ASC"
            );
            if (bestCursor.moveToFirst()) {
                RankingEntry entry = fragment.globals.rankingStore.readEntry(bestCursor);
                // Level, moves and time are passed as strings. The thread is started and not
                // waited for, so the dialog handler returns at once.
                OnlineScoreThread onlineScoreThread = new OnlineScoreThread(
                        fragment.getActivity(),
                        entry.getName(),
                        Integer.toString(entry.getLevel()),
                        Integer.toString(entry.getMoves()),
                        Long.toString(entry.getTime())
                );
                onlineScoreThread.start();
            } else {
                fragment.toast = Toast.makeText(fragment.getActivity().getApplicationContext(),
                        R.string.local_ranking_no_score,Toast.LENGTH_SHORT);
                fragment.toast.setGravity(Gravity.CENTER,0,0);
                fragment.toast.show();
            }
            bestCursor.close();
        } else {
            // Shown when no account matches, using the application context.
            fragment.toast = Toast.makeText(fragment.getActivity().getApplicationContext(),
                    R.string.local_ranking_no_player_selected,Toast.LENGTH_SHORT);
            fragment.toast.setGravity(Gravity.CENTER,0,0);
            fragment.toast.show();
        }
        scoreCursor.close();
    }
}
