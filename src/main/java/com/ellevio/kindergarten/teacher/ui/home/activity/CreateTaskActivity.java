/*
 * Hosts two swipeable tabs, "AI课" and "亲子活动", backed by CreateXtFragment and
 * CreateTaskChildFragment, each built for the class id from the "class_id" extra. initViews binds
 * the toolbar, tab layout and pager and reads the class id; initData then builds the fragments and
 * wires the adapter, so it depends on initViews having run first. The back button is the only
 * click target and just closes the screen.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ScreenUtils;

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
import com.ellevio.kindergarten.teacher.ui.home.fragment.CreateTaskChildFragment;
import com.ellevio.kindergarten.teacher.ui.home.fragment.CreateXtFragment;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 布置AI课
 */
public class CreateTaskActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backIcon;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private int classId;

    /**
     * Titles are matched to fragments by position, so this list and the fragments list must keep
     * the same order and length.
     */
    private List<String> tabTitles = Arrays.asList("AI课", "亲子活动");
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter pagerAdapter;

    private View backButton;

    @Override
    protected int getLayoutId() {
        // Passes false for the status bar mode, which goes with the white back icon and white
        // title set in initViews.
        ScreenUtils.setStatusBarMode(this, false);
        return R.layout.activity_create_task;
    }

    @Override
    protected void initData() {
        // classId must already hold the intent value here; otherwise both fragments are built for
        // class 0.
        fragments.add(CreateXtFragment.newInstance(classId));
        fragments.add(CreateTaskChildFragment.newInstance(classId));
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager so selecting a tab changes the page and swiping changes the
        // selected tab.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText("布置AI课程");
        classId = getIntent().getIntExtra("class_id", 0);
        backIcon.setImageResource(R.mipmap.ic_back_white);
        titleView.setTextColor(getColor(R.color.white));
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        backIcon = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        TextView menuView = findViewById(R.id.tv_menu);
        RelativeLayout titleBar = findViewById(R.id.rl_title_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.tv_back);
        backButton.setOnClickListener(this::onViewClick);
    }

    private void onViewClick(View view) {
        finish();
    }
}
