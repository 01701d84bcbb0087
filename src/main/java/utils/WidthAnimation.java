/*
 * An Animation that rewrites the view's layout width on every frame instead of transforming what
 * is drawn, so the parent lays the view out again and its siblings move as it grows or shrinks.
 */
package utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes a view's width from one value to another over the animation's time.
 */
public class WidthAnimation extends Animation {
    private final View view;
    private final int fromWidth;
    private final int toWidth;

    public WidthAnimation(View view, int fromWidth, int toWidth) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Linear in interpolatedTime: 100 to 300 at 0.25 gives 100 + 200 * 0.25 = 150. The view
        // must already have layout params.
        params.width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
