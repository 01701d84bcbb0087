/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (the library isn't served here): turns the player's screen between
 * portrait and landscape full screen (status bar hidden) on each call of resolveByClick. It follows no sensor, so
 * there is no listener to release.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
    }

    public void resolveByClick() {
        if (screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            screenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.setRequestedOrientation(screenType);
    }

    /** The orientation the screen was last turned to: SCREEN_ORIENTATION_PORTRAIT or _LANDSCAPE. */
    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
    }
}
