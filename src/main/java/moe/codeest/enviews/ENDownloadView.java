/*
 * Custom View that draws an animated download icon in a circle. onSizeChanged derives every length
 * from the view width, and onDraw picks one of four shapes by state, shaped by a progress
 * fraction. startOvershootAnimation plays the arrow-to-line pass in state 0. Its end listener
 * switches to state 1, where startProgress loops a progress arc and a flattening wave by
 * restarting itself. Attach and detach stop and resume that loop, and reset tears it down.
 */
package moe.codeest.enviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ellevio.kindergarten.teacher.R;

public class ENDownloadView extends View {

    public enum SizeUnit {
        GB, MB, KB, B, NONE
    }

    private Paint linePaint;
    private Paint bgPaint;
    private Paint textPaint;
    private Path wavePath;
    private RectF arcBounds;
    private RectF waveClip;
    /**
     * Drawing phase read by onDraw: 0 arrow to line, 1 progress loop, 2 and 3 further icon shapes.
     * Any other value draws nothing.
     */
    private int state;
    private int duration;
    private int textSize;
    private float radius;
    private float height;
    private float width;
    private float centerX;
    private float centerY;
    /**
     * One third of radius; the base length for every line, dot offset and text position.
     */
    private float unit2;
    /**
     * Left start of the wave path in state 1, advanced on each drawn frame and wrapped.
     */
    private float waveX;
    private float waveWidth;
    /**
     * Fraction taken from the current animator. The linear loop keeps it in 0..1, while the
     * overshoot pass can push it above 1 before it settles.
     */
    private float progress;
    private double totalSize;
    private double currentSize;

    private SizeUnit unit;
    private final static SizeUnit defaultUnit = SizeUnit.B;

    interface OnDownloadStateListener {
    }

    ValueAnimator animator;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Widths and text size are read as plain integers, not dimensions. The text size of 14
        // goes to Paint.setTextSize as pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.download);
        int downloadLineColor = array.getColor(R.styleable.download_download_line_color, Color.WHITE);
        int downloadWaveColor = array.getColor(R.styleable.download_download_bg_line_color, 0xff3a3f45);
        int downloadTextColor = array.getColor(R.styleable.download_download_text_color, Color.WHITE);
        int downloadLineWidth = array.getInteger(R.styleable.download_download_line_width, 9);
        int downloadBgLineWidth = array.getInteger(R.styleable.download_download_bg_line_width, 9);
        int downloadTextSize = array.getInteger(R.styleable.download_download_text_size, 14);
        array.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(downloadLineWidth);
        linePaint.setColor(downloadLineColor);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(downloadBgLineWidth);
        bgPaint.setColor(downloadWaveColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(downloadTextColor);
        textPaint.setTextSize(downloadTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        wavePath = new Path();
        textSize = downloadTextSize;

        state = 0;
        unit = defaultUnit;
        duration = 2000;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = (float) w;
        height = (float) h;
        centerX = width / 2;
        centerY = height / 2;
        // Radius, and from it unit2 and waveWidth, comes from the width only. For w = 120: radius
        // 50, unit2 ≈ 16.67, waveWidth ≈ 6.11, waveX ≈ −1.1, wave clip from ≈ 23.3 to ≈ 96.7.
        radius = width * 5 / 12;
        unit2 = radius / 3;
        waveWidth = unit2 * 4.4f / 12;
        waveX = centerX - waveWidth * 10;
        arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        waveClip = new RectF(centerX - waveWidth * 6, 0, centerX + waveWidth * 6, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (state) {
            case 0:
                // Up to 0.4 the arrow shaft shrinks from both ends. At 0.4 its top and bottom both
                // reach centerY − 0.3·unit2, which is where the dot of the next phase starts.
                if (progress <= 0.4) {
                    canvas.drawCircle(centerX, centerY, radius, bgPaint);
                    canvas.drawLine(centerX - unit2, centerY, centerX, centerY + unit2, linePaint);
                    canvas.drawLine(centerX, centerY + unit2, centerX + unit2, centerY, linePaint);
                    canvas.drawLine(centerX, centerY + unit2 - unit2 * 1.3f / 0.4f * progress, centerX,
                            centerY - 1.6f * unit2 + unit2 * 1.3f / 0.4f * progress, linePaint);
                } else if (progress <= 0.6) {
                    canvas.drawCircle(centerX, centerY, radius, bgPaint);
                    canvas.drawCircle(centerX, centerY - unit2 * 0.3f, 2, linePaint);
                    // From 0.4 to 0.6 the chevron flattens: at 0.6 its ends sit at centerX ±
                    // 2.2·unit2 on centerY, matching the straight line drawn in the next phase.
                    canvas.drawLine(centerX - unit2 - unit2 * 1.2f / 0.2f * (progress - 0.4f), centerY,
                            centerX, centerY + unit2 - unit2 / 0.2f * (progress - 0.4f), linePaint);
                    canvas.drawLine(centerX, centerY + unit2 - unit2 / 0.2f * (progress - 0.4f),
                            centerX + unit2 + unit2 * 1.2f / 0.2f * (progress - 0.4f), centerY, linePaint);
                } else if (progress <= 1) {
                    canvas.drawCircle(centerX, centerY, radius, bgPaint);
                    // From 0.6 to 1 the dot rises linearly from centerY − 0.3·unit2 to the top of
                    // the circle at centerY − radius.
                    canvas.drawCircle(centerX, centerY - unit2 * 0.3f - (radius - unit2 * 0.3f) / 0.4f * (progress - 0.6f), 2, linePaint);
                    canvas.drawLine(centerX - unit2 * 2.2f, centerY, centerX + unit2 * 2.2f, centerY, linePaint);
                } else {
                    // Reached only with progress above 1 from the overshoot interpolator. The dot
                    // keeps climbing by 3·unit2 per unit of excess, drawn slightly larger.
                    canvas.drawCircle(centerX, centerY, radius, bgPaint);
                    canvas.drawCircle(centerX, centerY - radius - unit2 * 3 * (progress - 1.0f), 3, linePaint);
                    canvas.drawLine(centerX - unit2 * 2.2f, centerY, centerX + unit2 * 2.2f, centerY, linePaint);
                }
                break;
            case 1:
                if (progress <= 0.2) {
                    textPaint.setTextSize(textSize / 0.2f * progress);
                }
                canvas.drawCircle(centerX, centerY, radius, bgPaint);
                // The sweep starts at the top (−90°) and runs clockwise in proportion to progress.
                canvas.drawArc(arcBounds, -90, progress * 359.99f, false, linePaint);
                wavePath.reset();
                // The path start moves 2 px per drawn frame. The wrap span of 4·waveWidth equals
                // one full wave period (two quads of 2·waveWidth), so the jump back is invisible.
                waveX = waveX + 2;
                if (waveX > centerX - 6 * waveWidth) {
                    waveX = centerX - 10 * waveWidth;
                }
                // Four periods span 16·waveWidth. Since waveX stays between centerX − 10w and
                // centerX − 6w, the path always covers the whole clip from centerX − 6w to centerX
                // + 6w.
                wavePath.moveTo(waveX, centerY);
                for (int i = 0; i < 4; i++) {
                    // Amplitude is (1 − progress)·waveWidth, so the wave flattens to a straight
                    // line as progress reaches 1.
                    wavePath.rQuadTo(waveWidth, -(1 - progress) * waveWidth, waveWidth * 2, 0);
                    wavePath.rQuadTo(waveWidth, (1 - progress) * waveWidth, waveWidth * 2, 0);
                }
                canvas.save();
                canvas.clipRect(waveClip);
                canvas.drawPath(wavePath, linePaint);
                canvas.restore();
                break;
            case 2:
                if (progress <= 0.5) {
                    textPaint.setTextSize(textSize - textSize / 0.2f * progress);
                } else {
                    textPaint.setTextSize(0);
                }
                canvas.drawCircle(centerX, centerY, radius, linePaint);
                // Text appears only with a real unit and a positive size. For example, 3.5 in MB
                // prints "3.50 mb", with the decimal separator taken from the default locale.
                if (unit != SizeUnit.NONE && currentSize > 0) {
                    canvas.drawText(String.format("%.2f", currentSize) + unitSuffix(unit), centerX, centerY + 1.4f * unit2, textPaint);
                }
                canvas.drawLine(centerX - 2.2f * unit2 + 1.2f * unit2 * progress, centerY,
                        centerX - 0.5f * unit2, centerY + 0.5f * unit2 * progress * 1.3f, linePaint);
                canvas.drawLine(centerX - 0.5f * unit2, centerY + 0.5f * unit2 * progress * 1.3f,
                        centerX + 2.2f * unit2 - unit2 * progress, centerY - unit2 * progress * 1.3f, linePaint);
                break;
            case 3:
                canvas.drawCircle(centerX, centerY, radius, bgPaint);
                canvas.drawLine(centerX - unit2, centerY,
                        0.5f * unit2 * progress + (centerX - 0.5f * unit2), centerY + 0.65f * unit2 + 0.35f * unit2 * progress, linePaint);
                canvas.drawLine(centerX - 0.5f * unit2 + 0.5f * unit2 * progress, centerY + 0.65f * unit2 + 0.35f * unit2 * progress,
                        centerX + 1.2f * unit2 - 0.2f * unit2 * progress, centerY - 1.3f * unit2 + 1.3f * unit2 * progress, linePaint);
                canvas.drawLine(centerX - 0.5f * unit2 + 0.5f * unit2 * progress, centerY + 0.65f * unit2 + 0.35f * unit2 * progress,
                        0.5f * unit2 * progress + (centerX - 0.5f * unit2), centerY + 0.65f * unit2 - 2.25f * unit2 * progress, linePaint);
                break;
        }
    }

    /**
     * NONE falls through to " b", but the one caller already skips drawing for NONE.
     */
    private String unitSuffix(SizeUnit unit){
        switch (unit){
            case GB:
                return " gb";
            case MB:
                return " mb";
            case KB:
                return " kb";
            case B:
                return " b";
        }
        return " b";
    }

    private void startProgress() {
        // Listeners are removed before cancel because cancel fires onAnimationEnd. Left attached,
        // that end listener would call startProgress again from inside this teardown.
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }

        // After the teardown, only state 1 starts a new loop; any other state leaves the view with
        // no animator.
        if (state != 1) {
            return;
        }

        // The animated values 1..100 are never read; only the fraction is used, giving progress 0
        // to 1 over duration.
        animator = ValueAnimator.ofFloat(1, 100f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = animation.getAnimatedFraction();
                if (unit != SizeUnit.NONE && totalSize > 0){
                    // currentSize follows progress, so with totalSize 200 and progress 0.25 it
                    // shows 50.
                    currentSize = progress * totalSize;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each end restarts the loop in state 1, so it repeats until reset, detach or a
                // new overshoot pass tears it down.
                state = 1;
                startProgress();
            }
        });
        animator.start();
    }

    /**
     * The loop restarts itself, so it would run on and hold the view for good: it is stopped here,
     * and a download under way keeps state 1 so that attaching again takes the loop up again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any live animator counts here, including the overshoot pass in state 0. reset clears
        // state to 0, so setting 1 afterwards makes a reattach resume with the progress loop.
        if (animator != null) {
            reset();
            state = 1;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps an already running loop from being started twice.
        if (state == 1 && animator == null) {
            startProgress();
        }
    }

    public int getCurrentState() {
        return state;
    }

    public void setOnDownloadStateListener(OnDownloadStateListener listener) {
    }

    /**
     * Nothing is invalidated here, so the last drawn frame stays on screen until the view is
     * redrawn.
     */
    public void reset() {
        progress = 0;
        state = 0;
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
    }

    /**
     * Runs one 1500 ms overshoot pass in state 0 (the arrow turning into a line), then hands over
     * to the repeating startProgress loop in state 1.
     */
    public void startOvershootAnimation() {

        // Same teardown as in startProgress. The old end listener is removed first so cancelling
        // cannot start the progress loop.
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }

        state = 0;
        animator = ValueAnimator.ofFloat(1, 100f);
        animator.setDuration(1500);
        // OvershootInterpolator carries the fraction past 1 near the end before settling at 1.
        // That overshoot feeds the last branch of state 0 in onDraw.
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = animation.getAnimatedFraction();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = 1;
                startProgress();
            }
        });
        animator.start();
    }

}
