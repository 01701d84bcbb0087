/*
 * Stand-in for WaveSideBar's WaveSideBarView (the library isn't served here): a plain side index that shows the
 * letters A to Z and # down the view and, while the user touches or drags along it, reports the letter under the
 * finger (each letter once as the finger reaches it) and shows it enlarged beside the bar.
 */
package com.nanchen.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The library's view draws an animated wave-shaped bulge, reads colours and sizes from XML
 * attributes and can report only when the finger lifts; this stub draws a fixed circle with
 * hard-coded colours, ignores the attributes and always reports while the finger moves.
 */
public class WaveSideBarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String letter);
    }

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    private int selected = -1;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        bubblePaint.setColor(Color.parseColor("#BEBEBE"));
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float letterHeight = (float) getHeight() / LETTERS.length;
        float barCenter = getWidth() - letterPaint.getTextSize();
        for (int i = 0; i < LETTERS.length; i++) {
            letterPaint.setColor(i == selected ? Color.parseColor("#5C9EFF") : Color.parseColor("#969696"));
            float baseline = letterHeight * i + letterHeight / 2 - (letterPaint.descent() + letterPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], barCenter, baseline, letterPaint);
        }
        if (selected >= 0) {
            float radius = letterPaint.getTextSize() * 1.5f;
            float centerX = barCenter - letterPaint.getTextSize() * 3;
            float centerY = Math.max(radius, Math.min(getHeight() - radius, letterHeight * selected + letterHeight / 2));
            canvas.drawCircle(centerX, centerY, radius, bubblePaint);
            float textSize = letterPaint.getTextSize();
            letterPaint.setTextSize(textSize * 2);
            letterPaint.setColor(Color.WHITE);
            canvas.drawText(LETTERS[selected], centerX,
                    centerY - (letterPaint.descent() + letterPaint.ascent()) / 2, letterPaint);
            letterPaint.setTextSize(textSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < getWidth() - letterPaint.getTextSize() * 2) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                select(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                select(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(float y) {
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (y / getHeight() * LETTERS.length)));
        if (index != selected) {
            selected = index;
            invalidate();
            if (listener != null) {
                listener.onSelectIndexItem(LETTERS[index]);
            }
        }
    }
}
