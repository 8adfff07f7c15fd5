/*
 * Supplies the three ranking pages to the pager, one LocalRankingFragment per level, with the page
 * index also serving as the level.
 */
package solbedex.zabaphotomemory;

import android.app.Fragment;
import android.app.FragmentManager;

class RankingPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
	
	final LocalRankingActivity activity;
	
	public RankingPagerAdapter(LocalRankingActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	// number of pages, one per level
	@Override
	public int getCount() {
		return 3;
	}

	/**
	 * The index, 0 to 2, becomes the fragment's page, and activity.activity is passed as the
	 * fragment's activity.
	 */
	@Override
	public Fragment getItem(int index) { return LocalRankingFragment.newInstance(index, activity.activity); }
}
