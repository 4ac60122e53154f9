package com.melvovia.douyatang.ui.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melvovia.douyatang.ui.main.fragment.VideoListFragment;

import java.util.List;

/**
 * Page titles and fragments are matched by index. The count comes from titles, so videoFragments
 * needs at least as many entries or getItem throws.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public String[] titles;
    private List<VideoListFragment> videoFragments;

    public MainPagerAdapter(FragmentManager fm,String[] titles,List<VideoListFragment> videoFragments) {
        super(fm);
        this.titles = titles;
        this.videoFragments = videoFragments;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return videoFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
