/*
 * Holds a line segment stored relative to its midpoint and fades its paint alpha while it runs as
 * a view Animation. draw paints the segment in those local coordinates, so it lands at its first
 * place only on a canvas translated to center. fade sets the alpha range and restarts the run, and
 * applyTransformation moves the alpha across that range.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

/**
 * Line animation
 */
public class LineAnimation extends Animation {

    protected final Paint paint = new Paint();

    protected PointF start;

    protected PointF end;

    public float offset;

    public PointF center;

    protected float startAlpha = 1.0f;

    protected float endAlpha = 0.4f;

    /**
     * Constructor
     *
     * @param duration unused
     * @param start    start point
     * @param end      end point
     * @param color    line color
     * @param width    line width
     */
    public LineAnimation(int duration, PointF start, PointF end, int color, int width) {
        // Midpoint of the given ends. For example, ends (0,0) and (10,4) give center (5,2) and
        // stored ends (-5,-2) and (5,2).
        center = new PointF((start.x + end.x) / 2, (start.y + end.y) / 2);
        this.start = new PointF(start.x - center.x, start.y - center.y);
        this.end = new PointF(end.x - center.x, end.y - center.y);
        setColor(color);
        setStrokeWidth(width);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        setAlpha(startAlpha + (endAlpha - startAlpha) * interpolatedTime);
    }

    public void randomizeOffset(int offsetRange) {
        Random random = new Random();
        // nextInt gives 0 to range−1, so offset lands in 1..range; range 10 gives 1 to 10. A range
        // of zero or less makes nextInt throw.
        offset = -random.nextInt(offsetRange) + offsetRange;
    }

    public void setAlpha(float alpha) {
        // Scales a 0..1 alpha to the paint's 0..255 range, truncating; 0.4 gives 102.
        paint.setAlpha((int) (alpha * 255.0f));
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void fade(float start, float end) {
        startAlpha = start;
        endAlpha = end;
        super.start();
    }

}
