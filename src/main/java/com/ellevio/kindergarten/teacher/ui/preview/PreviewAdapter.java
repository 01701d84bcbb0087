/*
 * Turns the preview list into pager pages: each position becomes a VideoFragment when its model is
 * a video, and an ImageFragment otherwise. The adapter keeps the caller's list reference, so
 * getCount follows that list's size.
 */
package com.ellevio.kindergarten.teacher.ui.preview;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ellevio.kindergarten.teacher.model.PreviewDataModel;

import java.util.List;

public class PreviewAdapter extends FragmentStatePagerAdapter {

    private List<PreviewDataModel> models ;

    public PreviewAdapter(@NonNull FragmentManager fm, List<PreviewDataModel> models) {
        super(fm);
        this.models = models;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (models.get(position).isVideo()) {
            return VideoFragment.newInstance(models.get(position));
        }else {
            return ImageFragment.newInstance(models.get(position));
        }
    }

    @Override
    public int getCount() {
        return models.size();
    }
}
