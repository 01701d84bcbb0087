package com.ellevio.kindergarten.teacher.ui.preview;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;

/**
 * The player's GL renderer, with the overlay whose shader draws the logo bitmap over the video.
 */
public class PreviewRenderer extends GSYVideoGLViewBaseRender {

    private BitmapOverlayRenderer overlay;

    public void setOverlay(BitmapOverlayRenderer overlay) {
        this.overlay = overlay;
    }
}
