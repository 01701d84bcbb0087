/*
 * Plays a single video URL with a logo watermark and an option to cast it to another screen. go
 * starts the activity with the URL and title as extras. initViews reads them, builds the GL
 * renderer with a BitmapOverlayRenderer overlay, then sets up and starts the player. Casting goes
 * through LelinkSourceSDK: the cast button opens its device browser in fl_ivy_container,
 * castListener hands it videoUrl, and dismissing the browser hides the container. Back presses
 * first close that browser, then leave landscape, and only then finish.
 */
package com.ellevio.kindergarten.teacher.ui.preview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.easycast.IEasyCastListener;
import com.hpplay.sdk.source.easycast.bean.EasyCastBean;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import density.DensityUtils;

public class VideoPlayerActivity extends BaseActivity {

    public static void go(Context context, String videoUrl, String videoTitle) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("url", videoUrl);
        intent.putExtra("title", videoTitle);
        context.startActivity(intent);
    }

    private StandardGSYVideoPlayer videoPlayer;

    private OrientationUtils orientationUtils;

    private String videoUrl;
    private String videoTitle;

    /**
     * This container is made visible by the cast button and hidden again by
     * castListener.onDismiss.
     */
    private LinearLayout castLayout;

    private void findViews() {
            StandardGSYVideoPlayer detail_player = findViewById(R.id.detail_player);
            LinearLayout ll_ivy_content = findViewById(R.id.ll_ivy_content);
            FrameLayout fl_ivy_container = findViewById(R.id.fl_ivy_container);

        videoPlayer = detail_player;
        castLayout = ll_ivy_content;
        findViewById(R.id.tv_cast).setOnClickListener(v -> {
            castLayout.setVisibility(View.VISIBLE);
            LelinkSourceSDK.getInstance().showBrowserUI(fl_ivy_container);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initData() {
        // The listener is registered here and cleared in onDestroy. Its onCast reads videoUrl at
        // cast time.
        LelinkSourceSDK.getInstance().setEasyCastListener(castListener);
    }

    private IEasyCastListener castListener = new IEasyCastListener() {
        @Override
        public void onCastLoading(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {

        }

        @Override
        public void onCastStart(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {

        }

        @Override
        public EasyCastBean onCast(LelinkServiceInfo lelinkServiceInfo) {
            EasyCastBean bean = new EasyCastBean();
            // Only the URL is filled in; the bean's other fields keep their defaults.
            bean.url = videoUrl;
            return bean;
        }

        @Override
        public void onCastPositionUpdate(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean, long duration, long position) {

        }

        @Override
        public void onCastPause(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {

        }

        @Override
        public void onCastCompletion(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {

        }

        @Override
        public void onCastStop(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {

        }

        @Override
        public void onCastError(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean, int what, int extra) {

        }

        @Override
        public void onDismiss() {
            castLayout.setVisibility(View.GONE);
        }
    };

    private PreviewRenderer glRenderer;
    private BitmapOverlayRenderer watermarkRenderer;

    @Override
    protected void initViews() {
        findViews();

        videoUrl = getIntent().getStringExtra("url");
        videoTitle = getIntent().getStringExtra("title");

        GSYVideoType.setRenderType(2);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.livex_logo);
        glRenderer = new PreviewRenderer();
        // The watermark is 50 dp square, converted to pixels, at full opacity. Its position is
        // computed from the GL surface size once the shader has been requested.
        watermarkRenderer = new BitmapOverlayRenderer(bitmap, DensityUtils.dp2px(50.0f), DensityUtils.dp2px(50.0f), 1.0f);
        glRenderer.setOverlay(watermarkRenderer);

        videoPlayer.setCustomGLRenderer(glRenderer);
        videoPlayer.setGLRenderMode(0);

        // getStringExtra returns null when the extra is missing, and TextUtils.isEmpty maps both
        // null and empty to an empty title.
        videoPlayer.setUp(videoUrl, true, TextUtils.isEmpty(videoTitle) ? "" : videoTitle);

        ImageView imageView = new ImageView(getContext());
        // The thumbnail is loaded from the video URL itself, center-cropped, because no separate
        // cover is passed in.
        Glide.with(getContext())
            .load(videoUrl)
            .centerCrop()
            .into(imageView);

        videoPlayer.setThumbImageView(imageView);

        orientationUtils = new OrientationUtils(this, videoPlayer);

        // This replaces the fullscreen button's listener, so both a tap and the performClick in
        // onBackPressed go to orientationUtils.resolveByClick.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> onFullscreenClick(v));

        videoPlayer.setIsTouchWiget(true);

        videoPlayer.getBackButton().setOnClickListener(v -> onBackButtonClick(v));

        videoPlayer.startPlayLogic();
        // The player's full-screen back control takes the same path as the system back key.
        videoPlayer.setBackFromFullScreenListener(v -> onFullScreenBackClick(v));
    }

    private void onFullscreenClick(View v) {
        orientationUtils.resolveByClick();
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    private void onFullScreenBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open cast browser is closed first, and a landscape player is returned
        // through the fullscreen button. Only otherwise are the player callbacks cleared and the
        // activity finished.
        if (LelinkSourceSDK.getInstance().isBrowseShowing()) {
            LelinkSourceSDK.getInstance().dismissBrowserUI();
        } else {
            if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                videoPlayer.getFullscreenButton().performClick();
                return;
            }
            videoPlayer.setVideoAllCallBack(null);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players held by GSYVideoManager and detaches castListener from the SDK
        // singleton, so the listener no longer reaches this activity.
        GSYVideoManager.releaseAllVideos();
        LelinkSourceSDK.getInstance().setEasyCastListener(null);

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }


}
