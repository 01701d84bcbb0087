/*
 * Hosts two ranking tabs in a ViewPager, each tab a ClassesRankDetailFragment for one rank type.
 * newInstance stores both types, and initViews finds the tab layout and pager and reads the types
 * back. initData then builds the two pages and the pager adapter, so it depends on initViews
 * having run first.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.ui.home.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 班级排行榜
 */
public class ClassesRankFragment extends BaseFragment {

    /**
     * Rank types for the first and second tab, read from position1 and position2; a missing
     * argument gives 1.
     */
    private int firstRankType;
    private int secondRankType;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    /**
     * Order must match the fragments list: the first title goes with firstRankType, the second
     * with secondRankType.
     */
    private List<String> titles = Arrays.asList("今日排行","总排行");
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_classesrank, container, false);
    }

    @Override
    protected void initData() {

        fragments.add(ClassesRankDetailFragment.newInstance(firstRankType));
        fragments.add(ClassesRankDetailFragment.newInstance(secondRankType));
        // The pages are managed by this fragment's child fragment manager, so they follow this
        // fragment's lifecycle.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their labels from the pager adapter, which was given titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public static BaseFragment newInstance(int firstRankType, int secondRankType) {
        ClassesRankFragment classesRankFragment = new ClassesRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position1",firstRankType);
            bundle.putInt("position2", secondRankType);
        classesRankFragment.setArguments(bundle);
        return classesRankFragment;
    }

    @Override
    protected void initViews(View view) {

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        firstRankType = getArguments().getInt("position1", 1);
        secondRankType = getArguments().getInt("position2", 1);
    }
}
