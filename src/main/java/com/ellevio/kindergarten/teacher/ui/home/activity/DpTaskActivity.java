/*
 * Hosts two tabs of review tasks for one class, whose id comes from the "class_id" extra.
 * initViews binds the toolbar and reads the class id. initData then builds one DpTaskFragment per
 * tab and hands them, with the titles, to a pager adapter that the TabLayout mirrors.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ScreenUtils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.ui.home.adapter.FragmentAdapter;
import com.ellevio.kindergarten.teacher.ui.home.fragment.DpTaskFragment;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DpTaskActivity extends BaseActivity {
    private int classId;

    private View backView;
    private ImageView backIcon;
    private TextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Order matters: index 0 pairs with the fragment built with mode 0, and index 1 with mode 1.
     */
    private List<String> titles = Arrays.asList("未点评", "已点评");
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;

    @Override
    protected int getLayoutId() {
        // Sets the status bar style for this screen alongside returning the layout id.
        ScreenUtils.setStatusBarStyle(this, false);
        return R.layout.activity_dp_task;
    }

    @Override
    protected void initData() {
        // Uses classId, which initViews reads from the intent; if initData ran first, both
        // fragments would get 0.
        fragments.add(DpTaskFragment.newInstance(classId, 0));
        fragments.add(DpTaskFragment.newInstance(classId, 1));
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        // The tab labels come from the titles held by the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initViews() {
        bindViews();
        titleText.setText("点评AI课程");
        classId = getIntent().getIntExtra("class_id", 0);
        // Swaps in a different back icon and a white title for this screen's toolbar.
        backIcon.setImageResource(R.mipmap.ic_back_up);
        titleText.setTextColor(getColor(R.color.white));
    }

    private void bindViews() {
        CompatToolbar compatToolbar = findViewById(R.id.toolbar);
        backIcon = findViewById(R.id.back_image);
        FrameLayout backLayout = findViewById(R.id.back_layout);
        titleText = findViewById(R.id.title_text);
        TextView rightText = findViewById(R.id.right_text);
        RelativeLayout rightLayout = findViewById(R.id.right_layout);
        tabLayout = findViewById(R.id.tab_dp_task);
        viewPager = findViewById(R.id.view_pager_dp_task);
        LinearLayout taskLayout = findViewById(R.id.dp_task_layout);

        backView = findViewById(R.id.back_layout);
        backView.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        exit();
    }

    private void exit() {
        finish();
    }
}
