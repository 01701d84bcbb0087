/*
 * Reserves space after each item in getItemOffsets and paints a filled rectangle into that space
 * in onDraw. Both methods use the same orientation test, so any value other than VERTICAL is
 * treated as horizontal. The rectangle starts just past the child's bottom or right edge plus its
 * margin and is dividerHeight pixels thick.
 */
package com.ellevio.kindergarten.teacher.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of the given thickness and colour: below each item for LinearLayoutManager.VERTICAL,
 * right of each item for LinearLayoutManager.HORIZONTAL.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;

    private final int dividerHeight;

    private final Paint paint;

    /**
     * dividerHeight is in pixels, and dividerColor is a packed colour int, as Paint.setColor
     * expects.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the space, the last one included, so ten items with height 2 add 20
            // pixels in total.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the children currently attached to the RecyclerView are drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The bar starts below the bottom margin, where the offset reserved in
                // getItemOffsets begins: a child with bottom 100, margin 4 and height 2 gets a bar
                // from 104 to 106.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(child.getLeft(), top, child.getRight(), top + dividerHeight, paint);
            } else {
                // The horizontal case mirrors this on the right edge, and the bar spans the
                // child's full height.
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, child.getTop(), left + dividerHeight, child.getBottom(), paint);
            }
        }
    }

}
