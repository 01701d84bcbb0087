/*
 * Shows one course as a set of tabs: one CourseDetailFragment per tab that the server returns,
 * with the page background changing as the tab changes. initViews binds the views and reads the
 * course id, then initData fetches the tabs. On success the titles and fragments lists are filled
 * in step and wired to the ViewPager and the TabLayout, and the pager opens on the tab the server
 * marked as selected.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ScreenUtils;
import utils.ToastUtils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.TabModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.FragmentAdapter;
import com.ellevio.kindergarten.teacher.ui.home.fragment.CourseDetailFragment;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CourseViewModel;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private int courseId;
    private View backView;
    private TextView title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter pagerAdapter;
    private CourseViewModel viewModel;
    private RelativeLayout pageBackground;
    /**
     * Index of the last tab that has select == 1; it stays 0 if no tab is marked.
     */
    private int selectedIndex;

    @Override
    protected int getLayoutId() {
        // The status bar is set here, so it runs whenever the layout id is requested.
        ScreenUtils.setStatusBar(CourseDetailDetailActivity.this, false);
        return R.layout.activity_course_detail_detail;
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(CourseViewModel.class);
        loadTabs();
    }

    private void loadTabs() {
        viewModel.getCourseTabs(courseId, new BaseObserver<BaseModel<List<TabModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<TabModel>> tabModelBaseModel) {
                if (tabModelBaseModel.getCode() == 0) {
                    // Titles and fragments are added at the same index for each tab, so they stay
                    // paired for FragmentAdapter. If several tabs have select 1, the last one
                    // wins.
                    for (int i = 0; i < tabModelBaseModel.getData().size(); i++) {
                        if (tabModelBaseModel.getData().get(i).getSelect() == 1) {
                            selectedIndex = i;
                        }
                        titles.add(tabModelBaseModel.getData().get(i).getName());
                        fragments.add(CourseDetailFragment.newInstance(courseId, tabModelBaseModel.getData().get(i).getId()));
                    }
                    pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
                    viewPager.setAdapter(pagerAdapter);
                    // Keeps up to three pages on each side alive. With four tabs, every fragment
                    // stays created whichever tab is showing.
                    viewPager.setOffscreenPageLimit(3);
                    tabLayout.setupWithViewPager(viewPager);
                    // The listener is added before setCurrentItem, so that jumping to the server's
                    // selected tab can reach onPageSelected and set its background.
                    viewPager.addOnPageChangeListener(CourseDetailDetailActivity.this);
                    viewPager.setCurrentItem(selectedIndex);
                } else {
                    ToastUtils.showMsg(tabModelBaseModel.getMsg());
                }
            }
        });
    }


    @Override
    protected void initViews() {
        bindViews();
        title.setText("课程详情");
        courseId = getIntent().getIntExtra("id", 0);
    }

    private void bindViews() {
        FrameLayout back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        TextView rankBtn = findViewById(R.id.rank_btn);
        pageBackground = findViewById(R.id.page_background);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        backView = findViewById(R.id.back);
        backView.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        handleClick(v);
    }

    /**
     * Only the back button is routed here; it simply closes the screen.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 3 each map to their own background. A fifth tab or later keeps whatever
        // background was set last.
        switch (position) {
            case 0:
                pageBackground.setBackground(getDrawable(R.drawable.img_bg_content_01));
                break;
            case 1:
                pageBackground.setBackground(getDrawable(R.drawable.img_bg_content_02));
                break;
            case 2:
                pageBackground.setBackground(getDrawable(R.drawable.img_bg_content_03));
                break;
            case 3:
                pageBackground.setBackground(getDrawable(R.drawable.img_bg_content_04));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
