/*
 * Stand-in for GSYVideoPlayer's CommonUtil (the library isn't served here): the screen's width.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

public class CommonUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
