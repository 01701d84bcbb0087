/*
 * Stand-in for GSYVideoPlayer's GSYVideoGLView (the library isn't served here): the GL render view, here only
 * bearing ShaderInterface, the fragment shader an effect supplies. The stand-in player renders through the
 * platform's VideoView, so no shader is run.
 */
package com.shuyu.gsyvideoplayer.render.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GSYVideoGLView extends GLSurfaceView {

    public interface ShaderInterface {
        String getShader(GLSurfaceView mGlSurfaceView);
    }

    public GSYVideoGLView(Context context) {
        super(context);
    }
}
