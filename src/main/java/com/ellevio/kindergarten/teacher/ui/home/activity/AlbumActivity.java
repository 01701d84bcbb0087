/*
 * Hosts the class album screen: a tab bar over a pager of two fragments that both receive the
 * class id. The static go method puts the id into the intent, initViews reads it back, and
 * initData builds the pages from it. The id must therefore be read before initData runs. The back
 * area finishes the activity.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import android.content.Context;
import android.content.Intent;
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
import com.ellevio.kindergarten.teacher.ui.home.fragment.AlbumFragment;
import com.ellevio.kindergarten.teacher.ui.home.fragment.PictureFragment;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumActivity extends BaseActivity {

    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private View backView;

    private FragmentAdapter pagerAdapter;
    private int classId;

    /**
     * Tab titles are paired with the pages in fragments by position. The order here must match the
     * add order in initData.
     */
    private List<String> titles = Arrays.asList("照片", "专辑");
    private List<Fragment> fragments = new ArrayList<>();

    public static void go(Context context, int classId) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("class_id", classId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initViews() {
        bindViews();
        tvTitle.setText("班级相册");
        // A missing extra gives class id 0.
        classId = getIntent().getIntExtra("class_id", 0);
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView ctlBackImg = findViewById(R.id.ctl_back_img);
        FrameLayout flLeft = findViewById(R.id.fl_left);
        tvTitle = findViewById(R.id.tv_title);
        RelativeLayout titleLayout = findViewById(R.id.title_layout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        backView = findViewById(R.id.fl_left);

        // Back clicks go through handleClick, which only reacts to the fl_left id.
        backView.setOnClickListener(v -> onBackClick(v));
    }
    private void onBackClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_left) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // AlbumFragment is the first page and PictureFragment the second, matching the first and
        // second titles.
        fragments.add(AlbumFragment.newInstance(classId));
        fragments.add(PictureFragment.newInstance(classId));
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // This is called after setAdapter so that the tabs are created from the adapter's pages
        // and titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
