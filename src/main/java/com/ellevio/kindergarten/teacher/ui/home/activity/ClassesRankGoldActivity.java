/*
 * Shows a second class leaderboard screen that reuses the rank layout and holds two
 * ClassesRankFragment pages in a ViewPager with a linked TabLayout. Each page gets its own pair of
 * numeric arguments, and tab titles are matched to pages by position through FragmentAdapter.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.ui.home.adapter.FragmentAdapter;
import com.ellevio.kindergarten.teacher.ui.home.fragment.ClassesRankFragment;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 班级排行-首页
 */
public class ClassesRankGoldActivity extends BaseActivity {
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    /**
     * The order must match the add calls in initData: the first title labels the page built with
     * (4, 5), the second the page built with (6, 7).
     */
    private List<String> titles = Arrays.asList("金币排行", "棒棒糖排行");
    private List<Fragment> fragments = new ArrayList<>();
    private View backButton;

    @Override
    protected int getLayoutId() {
        // The same layout as ClassesRankActivity, so the view ids looked up in bindViews are
        // shared with that screen.
        return R.layout.activity_classes_rank;
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        FrameLayout backFrame = findViewById(R.id.back_frame);
        this.titleView = findViewById(R.id.toolbar_title);
        TextView menuTextView = findViewById(R.id.tv_right);
        RelativeLayout topBarLayout = findViewById(R.id.topBarLayout);
        this.tabLayout = findViewById(R.id.tab_layout);
        this.viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.back_frame);

        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        goBack();
    }

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText("班级排行榜");
    }

    @Override
    protected void initData() {
        // Both pages use the same fragment class and differ only in the argument pair passed to
        // newInstance.
        fragments.add(ClassesRankFragment.newInstance(4, 5));
        fragments.add(ClassesRankFragment.newInstance(6, 7));
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Linking after setAdapter builds one tab for each of the two pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void goBack() {
        finish();
    }
}
