// Stands in for the support library's android.support.v4.app.FragmentPagerAdapter: each page is a fragment added to the pager, detached when it leaves and kept under its tag.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The library throws when the pager has no id, but here one is generated.
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        // A page left by an earlier adapter on the same pager is attached again, not made anew.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            commit(fragmentManager.beginTransaction().attach(fragment));
        } else {
            fragment = getItem(position);
            commit(fragmentManager.beginTransaction().add(container.getId(), fragment, tag));
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        commit(fragmentManager.beginTransaction().detach((Fragment) object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private static void commit(FragmentTransaction transaction) {
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            // The manager is in the middle of its own transactions: queue this one instead.
            transaction.commitAllowingStateLoss();
        }
    }
}
