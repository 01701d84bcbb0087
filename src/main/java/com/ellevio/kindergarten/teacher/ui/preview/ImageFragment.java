/*
 * Shows one remote image in a zoomable PhotoView inside the preview pager. newInstance stores the
 * item's path in the arguments and onCreate reads it back. initViews then loads host plus path
 * into the view that inflateView built, so it relies on inflateView having run first.
 */
package com.ellevio.kindergarten.teacher.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;

import com.bumptech.glide.request.RequestOptions;

import app.network.ApiService;

public class ImageFragment extends BaseFragment {

    private PhotoView photoView;

    public static ImageFragment newInstance(PreviewDataModel dataModel) {
        ImageFragment fragment = new ImageFragment();

        Bundle bundle = new Bundle();
        // Only the path is kept, and as a fragment argument it is restored when the fragment
        // manager recreates the page.
        bundle.putString("filePath", dataModel.getPath());
        fragment.setArguments(bundle);

        return fragment;
    }

    private String imagePath;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        photoView = new PhotoView(getActivity());
        return photoView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getArguments().getString("filePath");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View rootView) {
        // Glide first shows a copy at 20% of the target size, then the full image. The URL is
        // ApiService.getHost() + imagePath with no separator added.
        Glide.with(getActivity())
            .load(ApiService.getHost() + imagePath)
            .apply(new RequestOptions())
            .thumbnail(0.2f)
            .into(photoView);
    }
}
