/*
 * Stand-in for GSYVideoPlayer's GSYVideoGLViewBaseRender (the library isn't served here): the base of a custom GL
 * renderer handed to the player. The stand-in player renders through the platform's VideoView, with no GL surface,
 * so it keeps no renderer and calls none: a renderer's drawing (such as an overlay) is not shown.
 */
package com.shuyu.gsyvideoplayer.render.glrender;

public abstract class GSYVideoGLViewBaseRender {
}
