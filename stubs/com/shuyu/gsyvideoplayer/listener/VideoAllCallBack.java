/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (the library isn't served here): told when a video is ready to
 * play and when it has played to its end.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only two of the library's callbacks are declared here, while GSYVideoPlayer's VideoAllCallBack
 * has many more, such as onPlayError and onEnterFullscreen, so a class that implements this stub
 * need not supply those.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
