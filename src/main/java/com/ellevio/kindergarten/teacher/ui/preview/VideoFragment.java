/*
 * Plays one remote video inside the preview pager. newInstance packs the video and cover paths
 * into the arguments and onCreate reads them. inflateView creates the player, and initViews points
 * it at host plus path with the cover as its thumbnail. Playback is paused and resumed both with
 * the fragment lifecycle and with setUserVisibleHint, so swiping away from a page pauses its
 * video.
 */
package com.ellevio.kindergarten.teacher.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;

import com.bumptech.glide.request.RequestOptions;

import app.network.ApiService;

public class VideoFragment extends BaseFragment {

    private com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer videoPlayer;

    private com.shuyu.gsyvideoplayer.utils.OrientationUtils orientationUtils;

    public static VideoFragment newInstance(PreviewDataModel dataModel) {
        VideoFragment fragment = new VideoFragment();

        Bundle bundle = new Bundle();
        // Both paths are relative; initViews prefixes them with ApiService.getHost().
        bundle.putString("cover_path", dataModel.getCover_path());
        bundle.putString("filePath", dataModel.getPath());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        videoPlayer = new com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer(getActivity());
        return videoPlayer;
    }

    private String videoPath;
    private String coverPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getArguments().getString("filePath");
        coverPath = getArguments().getString("cover_path");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this page's player: the pager also destroys pages that are off screen.
        videoPlayer.release();

        // orientationUtils is created only in initViews, so it may still be null here.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View rootView) {
        videoPlayer.setUp(ApiService.getHost() + videoPath, true, "");

        ImageView imageView = new ImageView(getActivity());
        // The cover goes into a separate ImageView that the player uses as its thumbnail, with
        // Glide first drawing a copy at 20% of the size.
        Glide.with(getActivity())
            .load(ApiService.getHost() + coverPath)
            .apply(new RequestOptions())
            .thumbnail(0.2f)
            .into(imageView);

        videoPlayer.setThumbImageView(imageView);
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // This replaces the fullscreen button's listener, so a tap goes to
        // orientationUtils.resolveByClick.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> onFullscreenClick(v));

        videoPlayer.setIsTouchWiget(true);
    }

    private void onFullscreenClick(View v) {
        orientationUtils.resolveByClick();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before inflateView has created the player, hence the null
        // checks. A page becoming visible resumes its video, and a page leaving view pauses it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (videoPlayer != null) {
                videoPlayer.onVideoResume();
            }
        } else {
            if (videoPlayer != null) {
                videoPlayer.onVideoPause();
            }
        }
    }

}
