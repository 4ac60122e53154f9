/*
 * Fragment pager that pairs a title array with a list of CustomerListFragment instances by index.
 * The same index is used for the title and the fragment.
 */
package com.melvovia.douyatang.ui.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melvovia.douyatang.ui.main.fragment.CustomerListFragment;

import java.util.List;

public class CustonerListPagerAdapter extends FragmentStatePagerAdapter {

    public String[] titles;
    private List<CustomerListFragment> fragments;

    public CustonerListPagerAdapter(FragmentManager fm, String[] titles, List<CustomerListFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count comes from titles, so the fragment list needs at least titles.length entries,
        // or getItem throws.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing instance from the list rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
