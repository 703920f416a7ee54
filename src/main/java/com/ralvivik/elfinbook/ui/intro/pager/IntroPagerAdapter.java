package com.ralvivik.elfinbook.ui.intro.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A pager adapter that returns a fragment corresponding to
 * one of the intro pages.
 */
public class IntroPagerAdapter extends FragmentPagerAdapter {


    /**
     * The context is not kept.
     */
    public IntroPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    /**
     * The position doubles as the section number, so getCount and PlaceholderFragment's cases 0 to
     * 2 must stay in step.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return PlaceholderFragment.newInstance(position);
    }
    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no titles; the indicator is what tells them apart.
        return "";
    }
}
