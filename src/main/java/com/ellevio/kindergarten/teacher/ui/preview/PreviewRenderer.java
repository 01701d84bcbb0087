/*
 * Extends the player's GL base renderer and only keeps a BitmapOverlayRenderer that is passed in
 * through setOverlay.
 */
package com.ellevio.kindergarten.teacher.ui.preview;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;

/**
 * Plain stand-in of the player's GL renderer: it only holds the logo overlay and draws nothing, as no GL renderer
 * runs here (GSYVideoPlayer is a stand-in in stubs/).
 */
public class PreviewRenderer extends GSYVideoGLViewBaseRender {

    private BitmapOverlayRenderer overlay;

    /**
     * Replaces any overlay set before; passing null clears it.
     */
    public void setOverlay(BitmapOverlayRenderer overlay) {
        this.overlay = overlay;
    }
}
