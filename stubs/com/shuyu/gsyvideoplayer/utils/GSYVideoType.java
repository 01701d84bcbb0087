/*
 * Stand-in for GSYVideoPlayer's GSYVideoType (the library isn't served here): the choice of render view. The
 * stand-in player always renders through the platform's VideoView, so the choice is taken and not applied.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static void setRenderType(int renderType) {
    }
}
