/*
 * A CoordinatorLayout behavior that changes a child view as another view, picked by the id in
 * svb_dependOn, moves or resizes. svb_dependType chooses which value of the dependency is
 * followed: height, width, x or y. The svb_dependTarget attributes give where that value ends. The
 * other attributes give the child's target translation, size, alpha, background color and
 * rotations, or an animation resource to run instead. The first onDependentViewChanged records the
 * start values of both views. After that, each dependency change and each layout of the child
 * works out a progress from 0 to 1 and applies the matching in-between values. Attributes that are
 * not set keep a MAX_VALUE marker and are skipped.
 */
package com.ellevio.kindergarten.teacher.ui.home.sidebarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ellevio.kindergarten.teacher.R;

import java.util.List;

public class SimpleViewBehavior extends CoordinatorLayout.Behavior<View> {
    private int dependsOnId = 0;
    /**
     * The default mode 3 follows the dependency's y.
     */
    private int layoutMode = 3;
    /**
     * captureInitialState sets this once. Start values are never recorded again, even if the views
     * are later laid out differently.
     */
    private boolean initialized;
    private int targetX;
    private int targetY;
    private int targetWidth;
    private int targetHeight;
    private int dependencyX;
    private int dependencyY;
    private int dependencyWidth;
    private int dependencyHeight;
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;
    private int translateXTarget;
    private int translateYTarget;
    private int scaleXTarget;
    private int scaleYTarget;
    private int colorTarget;
    private int backgroundColor;
    private float alphaTarget;
    private float startAlpha;
    private float rotationXTarget;
    private float rotationYTarget;
    private float startRotationX;
    private float startRotationY;
    private int animationResId = 0;
    private Animation animation;

    public SimpleViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleViewBehavior);
        this.dependsOnId = a.getResourceId(R.styleable.SimpleViewBehavior_svb_dependOn, this.dependsOnId);
        this.layoutMode = a.getInt(R.styleable.SimpleViewBehavior_svb_dependType, this.layoutMode);
        // An attribute that is not set reads as Integer.MAX_VALUE, which updateForDependency and
        // applyProgress treat as "no target".
        this.targetX = a.getDimensionPixelOffset(R.styleable.SimpleViewBehavior_svb_dependTargetX, Integer.MAX_VALUE);
        this.targetY = a.getDimensionPixelOffset(R.styleable.SimpleViewBehavior_svb_dependTargetY, Integer.MAX_VALUE);
        this.targetWidth = a.getDimensionPixelOffset(R.styleable.SimpleViewBehavior_svb_dependTargetWidth, Integer.MAX_VALUE);
        this.targetHeight = a.getDimensionPixelOffset(R.styleable.SimpleViewBehavior_svb_dependTargetHeight, Integer.MAX_VALUE);
        this.translateXTarget = a.getDimensionPixelOffset(R.styleable.SimpleViewBehavior_svb_targetX, Integer.MAX_VALUE);
        this.translateYTarget = a.getDimensionPixelOffset(R.styleable.SimpleViewBehavior_svb_targetY, Integer.MAX_VALUE);
        // These hold target widths and heights in pixels. applyProgress turns them into scale
        // factors.
        this.scaleXTarget = a.getDimensionPixelOffset(R.styleable.SimpleViewBehavior_svb_targetWidth, Integer.MAX_VALUE);
        this.scaleYTarget = a.getDimensionPixelOffset(R.styleable.SimpleViewBehavior_svb_targetHeight, Integer.MAX_VALUE);
        this.colorTarget = a.getColor(R.styleable.SimpleViewBehavior_svb_targetBackgroundColor, Integer.MAX_VALUE);
        this.alphaTarget = a.getFloat(R.styleable.SimpleViewBehavior_svb_targetAlpha, Float.MAX_VALUE);
        this.rotationXTarget = a.getFloat(R.styleable.SimpleViewBehavior_svb_targetRotateX, Float.MAX_VALUE);
        this.rotationYTarget = a.getFloat(R.styleable.SimpleViewBehavior_svb_targetRotateY, Float.MAX_VALUE);
        this.animationResId = a.getResourceId(R.styleable.SimpleViewBehavior_svb_anim, this.animationResId);
        a.recycle();
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;

        // Looks up the framework's "status_bar_height" dimen by name. The method returns 0 when
        // that resource is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private void captureInitialState(CoordinatorLayout parent, View child, View dependency) {
        // getX and getY include any translation the view already has. The positions are truncated
        // to whole pixels.
        this.dependencyX = (int) dependency.getX();
        this.dependencyY = (int) dependency.getY();
        this.dependencyWidth = dependency.getWidth();
        this.dependencyHeight = dependency.getHeight();
        this.viewX = (int) child.getX();
        this.viewY = (int) child.getY();
        this.viewWidth = child.getWidth();
        this.viewHeight = child.getHeight();
        this.startAlpha = child.getAlpha();
        this.startRotationX = child.getRotationX();
        this.startRotationY = child.getRotationY();
        // An AppBarLayout dependency with no target y uses its total scroll range as the end
        // point.
        if (this.targetY == Integer.MAX_VALUE && dependency instanceof AppBarLayout) {
            this.targetY = ((AppBarLayout) dependency).getTotalScrollRange();
        }

        if (child.getBackground() instanceof ColorDrawable) {
            // If the background is not a ColorDrawable, backgroundColor stays 0 and applyProgress
            // skips the color change.
            this.backgroundColor = ((ColorDrawable) child.getBackground()).getColor();
        }

        if (this.animationResId != 0) {
            this.animation = AnimationUtils.loadAnimation(child.getContext(), this.animationResId);
            // initialize gives the animation the child's and parent's sizes, so values relative to
            // them resolve.
            this.animation.initialize(child.getWidth(), child.getHeight(), parent.getWidth(), parent.getHeight());
        }

        // When the parent fits system windows, the target y moves down by the status bar height.
        // This happens only once, because this method runs only once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && parent.getFitsSystemWindows() && this.translateYTarget != Integer.MAX_VALUE) {
            this.translateYTarget += getStatusBarHeight(parent.getContext());
        }

        this.initialized = true;
    }

    // Progress (0..1) of the dependency from its initial state towards the target of the current mode
    public void updateForDependency(View child, View dependency) {
        float destPos = 0.0F;
        float curPos = 0.0F;
        // total starts as Integer.MAX_VALUE as a float. An unset target, or a mode other than 0
        // to 3, keeps progress at 0. Modes are 0 height, 1 width, 2 x, 3 y.
        float total = Integer.MAX_VALUE;
        switch (this.layoutMode) {
            case 0:
                destPos = (float) this.dependencyHeight;
                curPos = (float) dependency.getHeight();
                total = (float) this.targetHeight;
                break;
            case 1:
                destPos = (float) this.dependencyWidth;
                curPos = (float) dependency.getWidth();
                total = (float) this.targetWidth;
                break;
            case 2:
                destPos = (float) this.dependencyX;
                curPos = dependency.getX();
                total = (float) this.targetX;
                break;
            case 3:
                destPos = (float) this.dependencyY;
                curPos = dependency.getY();
                total = (float) this.targetY;
        }

        // Example: an AppBarLayout with a 300 px scroll range, starting at y 0 and now at −150,
        // gives |−150 − 0| / |300 − 0| = 0.5. Taking absolute values lets the dependency move away
        // from the target's sign and still count as progress.
        float progress = total != Integer.MAX_VALUE ? Math.abs(curPos - destPos) / Math.abs(total - destPos) : 0.0F;
        if (progress > 1.0F) {
            progress = 1.0F;
        }

        this.applyProgress(child, progress);
    }

    public void applyProgress(View child, float progress) {
        if (this.animation == null) {
            float translateX = 0.0F;
            float translateY = 0.0F;

            if (this.translateXTarget != Integer.MAX_VALUE) {
                // The translation runs from the start position to the target. With viewX 100, a
                // target of 20 and progress 0.5, it is (20 − 100) × 0.5 = −40.
                translateX = (float) (this.translateXTarget - this.viewX) * progress;
            }

            if (this.translateYTarget != Integer.MAX_VALUE) {
                translateY = (float) (this.translateYTarget - this.viewY) * progress;
            }

            if (this.scaleXTarget != Integer.MAX_VALUE || this.scaleYTarget != Integer.MAX_VALUE) {
                // An unset axis keeps the view's own size, so it is not scaled.
                float scaleXTarget = this.scaleXTarget != Integer.MAX_VALUE ? this.scaleXTarget : this.viewWidth;
                float scaleYTarget = this.scaleYTarget != Integer.MAX_VALUE ? this.scaleYTarget : this.viewHeight;
                // lerpScale divides the in-between size by the start size. A 200 px width heading
                // to 100 at progress 0.5 gives 150 / 200 = 0.75.
                child.setScaleX(lerpScale((float) this.viewWidth, scaleXTarget, progress));
                child.setScaleY(lerpScale((float) this.viewHeight, scaleYTarget, progress));
                float width = lerp((float) this.viewWidth, scaleXTarget, progress);
                float height = lerp((float) this.viewHeight, scaleYTarget, progress);
                // Scaling happens around the view's pivot, which is its centre by default. Moving
                // by half the lost size keeps the left and top edges in place: (200 − 150) / 2
                // moves the view 25 px left.
                translateX -= (this.viewWidth - width) / 2.0F;
                translateY -= (this.viewHeight - height) / 2.0F;
            }

            child.setTranslationX(translateX);
            child.setTranslationY(translateY);
            if (this.alphaTarget != Float.MAX_VALUE) {
                child.setAlpha(lerp(this.startAlpha, this.alphaTarget, progress));
            }

            // A background color of 0 means no color was found, so the color change is skipped.
            if (this.colorTarget != Integer.MAX_VALUE && this.backgroundColor != 0) {
                child.setBackgroundColor(blendColor(this.backgroundColor, this.colorTarget, progress));
            }

            if (this.rotationXTarget != Float.MAX_VALUE) {
                child.setRotationX(lerp(this.startRotationX, this.rotationXTarget, progress));
            }

            if (this.rotationYTarget != Float.MAX_VALUE) {
                child.setRotationY(lerp(this.startRotationY, this.rotationYTarget, progress));
            }
        } else {
            // In animation mode, the animation is limited to 100 ms and sampled at progress × 100
            // ms, so progress 0.5 takes the frame at 50 ms. Translation, scale, alpha and rotation
            // are not applied in this branch.
            this.animation.setStartTime(0L);
            this.animation.restrictDuration(100L);
            Transformation transformation = new Transformation();
            this.animation.getTransformation((long) (progress * 100.0F), transformation);
            // The sampled frame is wrapped in a zero-length animation that keeps its end state, so
            // the child holds that frame.
            child.startAnimation(new SimpleViewBehavior.TransformationAnimation(transformation));
        }

        child.requestLayout();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only a view whose id equals svb_dependOn counts as a dependency.
        return dependency.getId() == this.dependsOnId;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (!this.initialized) {
            this.captureInitialState(parent, child, dependency);
        }

        this.updateForDependency(child, dependency);
        // Returning false tells CoordinatorLayout that this behavior did not change the child's
        // size or position. It changes the child only through view properties.
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        boolean laidOut = super.onLayoutChild(parent, child, layoutDirection);
        if (this.initialized) {
            // Only the first dependency CoordinatorLayout reports drives the update here.
            List dependencies = parent.getDependencies(child);
            this.updateForDependency(child, (View) dependencies.get(0));
        }

        return laidOut;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    // Interpolates two ARGB colors channel by channel
    public static int blendColor(int color1, int color2, float ratio) {
        int a1 = color1 >> 24 & 255;
        int r1 = color1 >> 16 & 255;
        int g1 = color1 >> 8 & 255;
        int b1 = color1 & 255;
        int a2 = color2 >> 24 & 255;
        int r2 = color2 >> 16 & 255;
        int g2 = color2 >> 8 & 255;
        int b2 = color2 & 255;
        // Each channel moves by its difference times the ratio, truncated. Blending 0xFF000000
        // with 0xFFFFFFFF at 0.5 gives 0xFF7F7F7F.
        int a = a1 + (int) ((float) (a2 - a1) * ratio);
        int r = r1 + (int) ((float) (r2 - r1) * ratio);
        int g = g1 + (int) ((float) (g2 - g1) * ratio);
        int b = b1 + (int) ((float) (b2 - b1) * ratio);
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static float lerp(float a, float b, float ratio) {
        return a + (b - a) * ratio;
    }

    public static float lerpScale(float size, float val, float ratio) {
        return (size + (val - size) * ratio) / size;
    }

    /**
     * Keeps one fixed Transformation. With zero duration and fill-after, it applies that
     * transformation and holds it until another animation replaces it.
     */
    private static class TransformationAnimation extends Animation {
        private Transformation transformation;

        public TransformationAnimation(Transformation transformation) {
            this.transformation = transformation;
            this.setDuration(0L);
            this.setFillAfter(true);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            t.compose(this.transformation);
            super.applyTransformation(interpolatedTime, t);
        }
    }
}
