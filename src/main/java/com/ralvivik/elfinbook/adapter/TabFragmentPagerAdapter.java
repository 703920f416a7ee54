/*
 * Pages through fragments and titles added in pairs by addFragment, both kept in list order. When
 * reversed is set, getItem and getPageTitle read from the end of the lists, so page 0 shows the
 * last pair added. setPrimaryItem records the fragment now shown so callers can read it through
 * getCurrentFragment.
 */
package com.ralvivik.elfinbook.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralvivik.elfinbook.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private BaseFragment currentFragment;
    private boolean reversed;

    public TabFragmentPagerAdapter(FragmentManager fm, boolean reversed) {
        super(fm);
        this.reversed = reversed;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (reversed) {
            if (titles != null && titles.size() > 0) {
                // Mirrors the index: with 3 titles, position 0 reads index 2 and position 2 reads
                // index 0, matching getItem.
                return titles.get(titles.size() - position - 1);
            }
        }
        return titles.get(position);
    }

    // Remembers the fragment currently shown as the primary page.
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only BaseFragment pages are recorded; any other object leaves the previous value in
        // place.
        if (object instanceof BaseFragment) {
            currentFragment = ((BaseFragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        if (reversed) {
            if (fragments != null && fragments.size() > 0) {
                return fragments.get(fragments.size() - position - 1);
            }
        }
        return fragments.get(position);
    }


    public void addFragment(BaseFragment fragment, String title) {
        // Adding both together keeps index i of each list describing the same page.
        fragments.add(fragment);
        titles.add(title);
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }
}
