/*
 * Supplies the video GL view with a fragment shader whose colour comes only from the sTexture2
 * sampler, with that colour's alpha scaled by a fixed factor. It also exposes a bitmap plus its
 * position and size relative to the surface. getShader records the surface it is asked for.
 * getLeft, getTop and the two ratio methods read that surface's size, so they work only after
 * getShader has run.
 */
package com.ellevio.kindergarten.teacher.ui.preview;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;

public class BitmapOverlayRenderer implements GSYVideoGLView.ShaderInterface {
    private int width = -1;
    private int height = -1;

    private GLSurfaceView glSurfaceView;

    private Bitmap bitmap;

    private float alpha = 1.0f;

    public BitmapOverlayRenderer(Bitmap bitmap, int width, int height, float alpha) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.alpha = alpha;
    }

    @Override
    public String getShader(GLSurfaceView view) {
        glSurfaceView = view;
        // The alpha value is spliced into the source as text each time the shader is built: with
        // alpha 0.5 the last statement reads c1.a *0.5.
        return "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "uniform sampler2D sTexture2;\n" +
            "void main() {\n" +
            "  vec4 c1 = texture2D(sTexture2, vTextureCoord);\n" +
            "  gl_FragColor = vec4(c1.rgb, c1.a *" + alpha + ");\n" +
            "}\n";
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getHeight() {
        return height;
    }

    private float margin = 1.0f;
    // -5555 marks a position that is computed from the surface size
    private float fixedLeft = -5555.0f;
    private float fixedTop = -5555.0f;

    public float getLeft() {
        if (fixedLeft != -5555.0f) {
            return fixedLeft;
        }
        // This is float division because getWidth returns float: a 1000-pixel-wide surface and a
        // 100-pixel overlay give -(10 - 1) = -9.
        return -(glSurfaceView.getWidth() / getWidth() - margin);
    }

    public float getTop() {
        if (fixedTop != -5555.0f) {
            return fixedTop;
        }
        // Same scheme without the sign: a 1000-pixel-high surface and a 100-pixel overlay give 10
        // - 1 = 9.
        return glSurfaceView.getHeight() / getHeight() - margin;
    }

    public float getHeightRatio() {
        // For example 100 / 1000 = 0.1. A surface of height zero yields infinity rather than an
        // exception, because the division is in float.
        return getHeight() / glSurfaceView.getHeight();
    }

    public float getWidthRatio() {
        return getWidth() / glSurfaceView.getWidth();
    }

    public float getWidth() {
        return width;
    }
}
