/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the library isn't served here): a player view, built in
 * code, that hands playback on to the platform's VideoView. Before playing it shows the thumbnail and a play
 * button; while loading, a spinner. A bar along the top holds the back button, the title and the full-screen
 * button (what those buttons do is set by the caller). With setIsTouchWiget(true), touching the video shows the
 * platform's media controls (pause, seek). It caches nothing and draws no custom GL renderer: the video is shown
 * as the VideoView shows it.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    private VideoView videoView;
    private FrameLayout thumbContainer;
    private ProgressBar loadingView;
    private ImageView startButton;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView fullscreenButton;
    private MediaController mediaController;

    private String url;
    private VideoAllCallBack videoAllCallBack;
    private boolean started;
    private boolean pausedByLifecycle;
    private int pausedPosition;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        build(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(player -> {
            loadingView.setVisibility(GONE);
            thumbContainer.setVisibility(GONE);
            if (videoAllCallBack != null) {
                videoAllCallBack.onPrepared(url);
            }
        });
        videoView.setOnCompletionListener(player -> {
            startButton.setVisibility(VISIBLE);
            if (videoAllCallBack != null) {
                videoAllCallBack.onAutoComplete(url);
            }
        });
        // A playback error only stops the video and shows the thumbnail and play button again,
        // telling the VideoAllCallBack nothing, whereas GSYVideoPlayer reports a failed play
        // through the callback's onPlayError, which this stub's callback does not declare.
        videoView.setOnErrorListener((player, what, extra) -> {
            release();
            return true;
        });
        mediaController = new MediaController(context);

        thumbContainer = new FrameLayout(context);
        thumbContainer.setOnClickListener(v -> startPlayLogic());
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int size = dp(48);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            if (started) {
                startButton.setVisibility(GONE);
                videoView.start();
            } else {
                startPlayLogic();
            }
        });
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageDrawable(new LineIcon(new float[][]{{15, 5, 8, 12, 15, 19}}));
        backButton.setPadding(dp(12), dp(12), dp(12), dp(12));
        topBar.addView(backButton, new LinearLayout.LayoutParams(size, size));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setSingleLine(true);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageDrawable(new LineIcon(new float[][]{
                {4, 9, 4, 4, 9, 4}, {15, 4, 20, 4, 20, 9}, {20, 15, 20, 20, 15, 20}, {9, 20, 4, 20, 4, 15}}));
        fullscreenButton.setPadding(dp(12), dp(12), dp(12), dp(12));
        topBar.addView(fullscreenButton, new LinearLayout.LayoutParams(size, size));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Sets the video's URL and title; cacheWithPlay is taken but not applied (nothing is cached). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    /** The view shown in the player's place until the video plays. */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Whether touching the video shows the media controls. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        videoView.setMediaController(isTouchWiget ? mediaController : null);
    }

    /** Starts loading and playing the video set up. */
    public void startPlayLogic() {
        GSYVideoManager.setCurrent(this);
        started = true;
        pausedByLifecycle = false;
        startButton.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** Pauses a playing video, to be taken up again by onVideoResume. */
    public void onVideoPause() {
        if (videoView.isPlaying()) {
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
            pausedByLifecycle = true;
        }
    }

    /** Plays on from where onVideoPause paused, if it paused the video. */
    public void onVideoResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            videoView.seekTo(pausedPosition);
            videoView.start();
        }
    }

    /** Stops the video and frees the platform's player; the thumbnail and play button show again. */
    public void release() {
        videoView.stopPlayback();
        started = false;
        pausedByLifecycle = false;
        loadingView.setVisibility(GONE);
        thumbContainer.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
    }

    /**
     * Taken but not used: the stand-in's full screen is the screen itself turned (OrientationUtils), with no
     * separate full-screen window to come back from.
     */
    public void setBackFromFullScreenListener(OnClickListener listener) {
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /** Taken but not used: the video is shown through VideoView, with no GL surface to render on. */
    public void setCustomGLRenderer(GSYVideoGLViewBaseRender renderer) {
    }

    /** Taken but not used, as with setCustomGLRenderer. */
    public void setGLRenderMode(int mode) {
    }

    /** White strokes through points given on a 24 by 24 grid, each row one polyline of x, y pairs. */
    private static class LineIcon extends Drawable {
        private final float[][] lines;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LineIcon(float[][] lines) {
            this.lines = lines;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            float scale = Math.min(bounds.width(), bounds.height()) / 24f;
            paint.setStrokeWidth(2 * scale);
            for (float[] line : lines) {
                Path path = new Path();
                path.moveTo(bounds.left + line[0] * scale, bounds.top + line[1] * scale);
                for (int i = 2; i < line.length; i += 2) {
                    path.lineTo(bounds.left + line[i] * scale, bounds.top + line[i + 1] * scale);
                }
                canvas.drawPath(path, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return 72;
        }

        @Override
        public int getIntrinsicHeight() {
            return 72;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
