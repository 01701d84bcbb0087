/*
 * Shows recipe files in a swipeable pager, one RecipeDetailFragment per file. The files and the
 * starting index come from the launching intent's "list" and "position" extras. initViews hands
 * the list to the inner adapter, jumps to the start page and then listens for page changes.
 * onPageSelected keeps a "current/total" counter in the title view in step with the pager. The
 * back view closes the screen.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.RecipeModel;
import com.ellevio.kindergarten.teacher.ui.home.fragment.RecipeDetailFragment;
import com.ellevio.kindergarten.teacher.widget.MyViewPager;

import java.util.List;

public class RecipeDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private MyViewPager viewPager;
    private View mCloseView;
    private TextView pageCounter;

    /**
     * Filled once from the "list" extra and shared by reference with RecipeFilesAdapter. It must
     * be present, because both the counter and the adapter call size() on it.
     */
    private List<RecipeModel.FilesBean> files;
    /**
     * Zero-based index of the page on screen; the counter shows it plus one.
     */
    private int currentPosition;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recipe_detail;
    }

    private void findViews() {
        pageCounter = findViewById(R.id.back_title);
        viewPager = findViewById(R.id.viewpager);
        mCloseView = findViewById(R.id.back_title_back);
        mCloseView.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected void initViews() {
        findViews();
        // The launcher must put a parcelable ArrayList of FilesBean under "list".
        files = getIntent().getParcelableArrayListExtra("list");
        currentPosition = getIntent().getIntExtra("position", 0);
        RecipeFilesAdapter adapter = new RecipeFilesAdapter(getSupportFragmentManager(), files);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(this);
        // The int addition runs before the string concatenation because evaluation goes left to
        // right, so index 2 of 5 files shows "3/5" rather than "21/5".
        pageCounter.setText(currentPosition+1 + "/"+ files.size() );
    }

    private void onCloseClick(View view) {
        handleClose(view);
    }

    private void handleClose(View view) {
        int id = view.getId();
        // Only the back view's id finishes the screen; a click from any other view is ignored.
        if (id == R.id.back_title_back) {
                finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same format as the initial text: selecting index 0 of 4 files shows "1/4".
        pageCounter.setText(position + 1 + "/"+ files.size() );
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds a new RecipeDetailFragment per position from the shared list. The state adapter can
     * drop fragments that are off screen and recreate them through getItem.
     */
    private class RecipeFilesAdapter extends FragmentStatePagerAdapter {
        private List<RecipeModel.FilesBean> files;

        public RecipeFilesAdapter(@NonNull FragmentManager fm, List<RecipeModel.FilesBean> files) {
            super(fm);
            this.files = files;
        }

        @Override
        public int getCount() {
            return this.files.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return RecipeDetailFragment.newInstance(files.get(position));
        }
    }
}
