package com.ralvatro.tableoffice.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages from a fixed list of fragments. The int given to the constructor is what
 * getItemPosition reports for every page; callers pass POSITION_NONE, so a notifyDataSetChanged
 * rebuilds all pages.
 */
public class PageAdapter extends FragmentPagerAdapter {
    private final int itemPosition;
    private final List<Fragment> fragments;

    public PageAdapter(FragmentManager fm, int itemPosition, List<Fragment> fragments) {
        // Pages are detached, not destroyed, as BaseFragment's kept view expects; the default
        // behavior keeps the setUserVisibleHint calls it relies on.
        super(fm);
        this.itemPosition = itemPosition;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return itemPosition;
    }
}
