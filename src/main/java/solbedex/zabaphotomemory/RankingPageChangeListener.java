package solbedex.zabaphotomemory;

class RankingPageChangeListener extends android.support.v4.view.bd {
	
	final LocalRankingActivity activity;
	
	RankingPageChangeListener(LocalRankingActivity activity) {
		this.activity = activity; 
	}
	
	@Override
	public void a(int index) 	{ activity.invalidateOptionsMenu(); }
}
