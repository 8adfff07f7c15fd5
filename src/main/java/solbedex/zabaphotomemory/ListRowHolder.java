package solbedex.zabaphotomemory;

import android.widget.TextView;

class ListRowHolder {

    final RankingAdapter owner;
    TextView titleView;
    TextView subtitleView;
    TextView scoreView;

    ListRowHolder(RankingAdapter curOwner) {
        owner = curOwner;
    }
}
