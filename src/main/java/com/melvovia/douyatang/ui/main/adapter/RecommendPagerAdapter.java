/*
 * Pairs a title array with a fragment list for a tabbed pager. The page count comes from titles,
 * so the fragment list needs at least as many entries or getItem throws for the extra positions.
 */
package com.melvovia.douyatang.ui.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class RecommendPagerAdapter extends FragmentStatePagerAdapter {
    public String[] titles;
    private List<Fragment> fragments;

    public RecommendPagerAdapter(FragmentManager fm,String[] titles,List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Counted from titles, not from the fragment list.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
