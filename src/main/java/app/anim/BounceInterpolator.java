/*
 * Maps animation progress to two parabolic hops: height 0.6 peaking at t=0.125, then 0.3 peaking
 * at t=0.625, and zero elsewhere.
 */
package app.anim;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        if (t < 0.25f) {
            return (float) Math.pow(t - 0.125, 2) * -38.4f + 0.6f;
        } else if (t >= 0.5 && t < 0.75) {
            return (float) Math.pow(t - 0.625, 2) * (-4.8f * 4) + 0.3f;
        }
        return 0;
    }
}
