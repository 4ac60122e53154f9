/*
 * Pages through a fragment list supplied by the caller, one page per entry, with no titles. The
 * adapter stores the caller's list, so changes to it appear only after the pager is notified.
 */
package com.melvovia.douyatang.ui.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MeetPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public MeetPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count comes from the list size, so an empty list gives a pager with no pages.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
