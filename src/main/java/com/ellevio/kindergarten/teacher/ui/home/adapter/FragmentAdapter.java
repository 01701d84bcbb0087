/*
 * Feeds a fixed list of fragments to a pager, with optional tab titles. Count and items come
 * straight from the fragment list given to the constructor.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Null or empty titles give "" for every page. Otherwise the title at the same index is
        // returned, so the title list must be at least as long as the fragment list.
        return titles == null || titles.size() == 0 ? "" : titles.get(position);
    }
}
