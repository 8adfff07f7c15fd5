/*
 * When the pager settles on a new page, it asks the activity to rebuild its options menu.
 */
package solbedex.zabaphotomemory;

class RankingPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	
	final LocalRankingActivity activity;
	
	RankingPageChangeListener(LocalRankingActivity activity) {
		this.activity = activity; 
	}
	
	@Override
	public void onPageSelected(int index) 	{ activity.invalidateOptionsMenu(); }
}
