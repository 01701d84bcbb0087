/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (the library isn't served here): knows the player that was last
 * started, and releases it.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer current;

    /** Called by a player as it starts playing. */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        current = player;
    }

    /** Stops and releases the player last started, if any. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
