// Stand-in for support-v13's FragmentPagerAdapter: a support-v4 PagerAdapter whose pages are
// framework (android.app) Fragments. Each page's fragment is added into the ViewPager under a
// tag made of the container id and the position, reused (attached again) when it is already
// there, and detached when the ViewPager lets the page go. The changes are made in one
// FragmentTransaction per ViewPager update and committed in finishUpdate.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at that position. */
    public abstract Fragment getItem(int position);

    /**
     * The library's adapter tags each fragment "android:switcher:" + container id + ":" +
     * getItemId(position). This stub uses another prefix and the raw position, and has no
     * getItemId.
     */
    private static String tagFor(int containerId, int position) {
        return "pager:" + containerId + ":" + position;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = tagFor(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
