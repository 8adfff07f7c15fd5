/*
 * Shows the local ranking pages in a ViewPager with Previous and Next options-menu items that move
 * between pages; on the last page Next reads as finish and closes the activity. setupPager must
 * run after setContentView, because it looks the pager up in the inflated layout. Back clears held
 * references before the default back handling runs.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

public class LocalRankingActivity extends android.support.v4.app.FragmentActivity
{
    /// The host Activity.
    Activity activity;
    GlobalVariables globals;
    LocalRankingFragment rankingFragment;
    ViewPager pager;
    android.support.v4.view.PagerAdapter pagerAdapter;
    /// A ListView released on cleanup.
    ListView listView;
    AlertDialog.Builder dialogBuilder;

    /**
     * cleanup
     * Releases resources held by this Activity.
     */
	private void cleanup()
	{
        activity = null;
        if(listView != null)
        {
            listView.setOnItemClickListener(null);
            listView.setAdapter(null);
        }
        if(dialogBuilder != null)
            dialogBuilder = null;
	}

    /**
     * setupPager
     */
    private void setupPager()
    {
        // The self-reference is cleared again in cleanup.
        activity = this;
        globals = (GlobalVariables)getApplication();
        rankingFragment = new LocalRankingFragment(this);
        pager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new RankingPagerAdapter(this, getFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new RankingPageChangeListener(this));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_ranking);
		setupPager();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.local_ranking, menu);
        // Previous is disabled on the first page, so the handler below never steps to index -1.
        menu.findItem(R.id.action_previous).setEnabled(pager.getCurrentItem() > 0);
        // Next is added in code rather than from the menu resource, and its label depends on the
        // position. With 3 pages, index 2 gets the finish label and indexes 0 and 1 get the next
        // label.
        menu.add(0, R.id.action_next, 0, (pager.getCurrentItem() == pagerAdapter.getCount() - 1) ? R.string.local_ranking_action_finish : R.string.local_ranking_action_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean r;
		// The menu key is consumed and does nothing.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			r = true;
		else
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
				cleanup();
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        switch(item.getItemId())
        {
            case android.R.id.home:
                // Navigate up to the main screen.
                android.support.v4.app.NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
                break;
            case R.id.action_next:
                // on the last page the action reads finish
                if(pager.getCurrentItem() == pagerAdapter.getCount() - 1)
                    finish();
                else
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            case R.id.action_previous:
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                break;
            default:
                // Any other item, including ones from the inflated resource, is passed to the
                // default handling.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
