/*
 * Draws a copy of the current section header fixed at the top of a RecyclerView. Callbacks
 * registered per view type decide which adapter positions are headers. On each onDraw it finds the
 * nearest header at or above the first visible row. It builds and measures a private view holder
 * only when that position changes, works out how far the next header pushes it up, and clips the
 * canvas so rows do not draw under it. onDrawOver removes the clip and draws the header view at
 * its offset. An adapter data observer makes a full data change rebuild the header on the next
 * frame.
 */
package com.ellevio.kindergarten.teacher.ui.home.sidebarview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {
    //callback列表，按ViewType判断对应位置是否为吸顶Header
    private final SparseArray<HeaderCallback> callbacks = new SparseArray<>();
    private View headerView;//用于绘制头部的view
    private int headerTranslationY;//用于header的偏移，这样才有向上推挤的效果
    private int headerPosition = RecyclerView.NO_POSITION;//当前Header位置,判断是否刷新绘制
    private Rect clipRect;   //Canvas绘制的裁剪区域
    private RecyclerView.Adapter adapter; //RecyclerView适配器
    private boolean adapterChanged;//适配器数据变化
    // AdapterDataObserver
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            adapterChanged = true;
        }
    };

    /**
     * 绘制时更新HeaderView
     */
    private void updatePinnedHeader(RecyclerView parent) {
        checkAdapter(parent);//确保使用的是最新的adapter
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // With no laid-out children, the header view from the last frame is kept.
        if (lm != null && lm.getChildCount() > 0) {
            //  获取可见的顶部View,寻找真正的Header Position
            int headerPos = findHeaderPosition(parent, ((RecyclerView.LayoutParams)
                    lm.getChildAt(0).getLayoutParams()).getViewAdapterPosition());
            // When the header position is the same as last frame, the measured view is reused.
            // When it is NO_POSITION, the old header also stays in place.
            if (headerPos >= 0 && headerPosition != headerPos) {
                //重新创建、绑定并测量当前位置的Header
                headerPosition = headerPos;
                int creatingType = adapter.getItemViewType(headerPos);
                // This holder is created outside the RecyclerView's pool. It is never attached or
                // recycled, and headerView is only drawn by hand in onDrawOver.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, creatingType);
                adapter.bindViewHolder(holder, headerPos);
                headerView = holder.itemView;
                ViewGroup.LayoutParams lp = headerView.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerView.setLayoutParams(lp);
                }
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth()
                                - parent.getPaddingLeft() - parent.getPaddingRight()
                        , View.MeasureSpec.EXACTLY);//全宽
                int heightSpec;
                int height = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
                // lp.height is a plain size, not a measure spec. A fixed 48 px height reads as
                // mode UNSPECIFIED and size 48, so it becomes EXACTLY 48, capped at the list's
                // inner height.
                int heightMode = View.MeasureSpec.getMode(lp.height);//高度
                int heightSize = View.MeasureSpec.getSize(lp.height);
                if (heightMode == View.MeasureSpec.UNSPECIFIED) heightMode = View.MeasureSpec.EXACTLY;
                if (heightSize > height) heightSize = height;
                heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

                headerView.measure(widthSpec, heightSpec);
                // The header is laid out at (0, 0), so its getTop() is 0 in onDraw. The push-up
                // effect comes only from headerTranslationY.
                headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            }
        }
    }

    /**
     * 向上找寻可以吸顶View
     */
    private int findHeaderPosition(RecyclerView parent, int adapterPos) {
        // The top child's adapter position can be NO_POSITION (−1) while the adapter changes. That
        // case returns NO_POSITION.
        if (adapterPos > adapter.getItemCount() || adapterPos < 0) return RecyclerView.NO_POSITION;
        // Walks up from the first visible position. If the top row is 5 and headers are at 0 and
        // 3, this returns 3.
        for (int i = adapterPos; i >= 0; i = i - 1) {
            if (isPinnedPosition(parent, i, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * 判断View是否为吸顶View
     */
    private boolean isHeaderView(RecyclerView parent, View view) {
        int adapterPos = parent.getChildAdapterPosition(view);
        if (adapterPos == RecyclerView.NO_POSITION) return false;
        return isPinnedPosition(parent, adapterPos, adapter.getItemViewType(adapterPos));
    }

    /**
     * 根据ViewType从callback判断是否为Header
     */
    private boolean isPinnedPosition(RecyclerView parent, int adapterPos, int viewType) {
        // A view type with no registered callback never pins.
        HeaderCallback callback = callbacks.get(viewType);
        return callback != null && callback.isHeader(parent, adapterPos);
    }

    /**
     * 重设Header
     */
    private void resetHeader() {
        headerPosition = RecyclerView.NO_POSITION;
        headerView = null;
    }

    /**
     * 检查适配器或数据是否变化
     */
    private void checkAdapter(RecyclerView parent) {
        RecyclerView.Adapter<?> newAdapter = parent.getAdapter();
        // This runs at the start of every draw. Swapping the adapter or a full data change
        // therefore drops the header and moves the observer to the current adapter.
        if (adapter != newAdapter || adapterChanged) {
            resetHeader();
            adapterChanged = false;
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(adapterObserver);
            }
            adapter = newAdapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(adapterObserver);
            }
        }
    }

    /**
     * 指定viewType绘制吸顶Header
     */
    public void registerHeaderCallback(int viewType, HeaderCallback callback) {
        // SparseArray.put keeps one callback per view type, so registering the same type again
        // replaces the earlier callback.
        callbacks.put(viewType, callback);
    }

    /**
     * 更新Header并裁剪普通Item的绘制区域
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        updatePinnedHeader(parent);//先更新，这样后面绘制只需要直接找headerView
        if (headerView != null) {
            //提取Header的bottom,用于后继移动Header
            int headerBottom = headerView.getTop() + headerView.getHeight();
            // This checks the row one pixel below the header, at the horizontal centre. If that
            // row is itself a header, it pushes the pinned one up. With a 60 px header and the
            // next header's top at 40, the translation is 40 − 60 = −20.
            View child = parent.findChildViewUnder(canvas.getWidth() / 2, headerBottom + 1);
            if (child != null && isHeaderView(parent, child)) {
                //下一个Header向上推挤当前Header
                headerTranslationY = child.getTop() - headerView.getHeight();
            } else {
                headerTranslationY = 0;
            }
            clipRect = canvas.getClipBounds();
            // The clip starts below the visible part of the header. In the example, that is −20 +
            // 60 = 40 px.
            clipRect.top = headerTranslationY + headerView.getHeight();
            //裁剪掉Header所占区域，普通Item不在其下方绘制; onDrawOver restores the full clip.
            canvas.save();
            canvas.clipRect(clipRect);
        }
    }

    /**
     * 在普通Item之上绘制Header
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // headerView only changes inside onDraw, so this check matches whether onDraw called save.
        // This restore pairs with that save.
        if (headerView != null) {
            // Drops onDraw's clip, so the header strip is drawn again (a UNION clip throws from
            // Android 9 on).
            canvas.restore();
            canvas.save();//与restore配对
            canvas.translate(0, headerTranslationY);//移动
            headerView.draw(canvas);//绘制都是默认左上为初始化原点
            canvas.restore();
        }
    }

    //吸顶的回调，判断当前位置是否为Header
    public interface HeaderCallback {
        boolean isHeader(RecyclerView parent, int adapterPos);
    }
}
