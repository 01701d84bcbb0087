/*
 * Stand-in for BRVAH 3.x's BaseQuickAdapter (the library isn't served here): a RecyclerView adapter over a list
 * that inflates one item layout and binds each item through convert. It shows a header, a footer and an empty view
 * (each a container the views are added to), animates rows as they first appear, and reports item clicks and
 * clicks on the child views named with addChildClickViewIds. Positions given to the listeners are positions in the
 * data list (the header is not counted). Every row holder is a plain BaseViewHolder.
 */
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public enum AnimationType {
        /**
         * The library also offers SlideInLeft and SlideInRight.
         */
        AlphaIn, ScaleIn, SlideInBottom
    }

    private static final int HEADER_VIEW = 0x10000111;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    private final List<T> data;

    private Context context;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();

    private boolean animationEnable;
    private boolean animationFirstOnly = true;
    private AnimationType animationType;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    /** Binds one item to its row. */
    protected abstract void convert(@NonNull VH holder, T item);

    public Context getContext() {
        // Null until the adapter is attached to a RecyclerView, where the library throws instead.
        return context;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int viewId : viewIds) {
            childClickViewIds.add(viewId);
        }
    }

    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnable = animationEnable;
    }

    public void setAnimationFirstOnly(boolean animationFirstOnly) {
        this.animationFirstOnly = animationFirstOnly;
    }

    /** Picks the animation rows appear with, and turns animation on. */
    public void setAnimationWithDefault(@NonNull AnimationType animationType) {
        this.animationType = animationType;
        animationEnable = true;
    }

    public void addHeaderView(@NonNull View view) {
        if (headerLayout == null) {
            headerLayout = newContainer(view.getContext());
        }
        headerLayout.addView(view);
        notifyDataSetChanged();
    }

    public void addFooterView(@NonNull View view) {
        if (footerLayout == null) {
            footerLayout = newContainer(view.getContext());
        }
        footerLayout.addView(view);
        notifyDataSetChanged();
    }

    /** Puts the view in the footer's first place, replacing the view that was there. */
    public void setFooterView(@NonNull View view) {
        if (footerLayout != null && footerLayout.getChildCount() > 0) {
            footerLayout.removeViewAt(0);
            footerLayout.addView(view, 0);
            notifyDataSetChanged();
        } else {
            addFooterView(view);
        }
    }

    /** The view shown in place of the list (and of the header and footer) while the data is empty. */
    public void setEmptyView(@NonNull View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width,
                params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height));
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    private int headerLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerLayoutCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return headerLayoutCount() + data.size() + footerLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        if (position < headerLayoutCount()) {
            return HEADER_VIEW;
        }
        if (position >= headerLayoutCount() + data.size()) {
            return FOOTER_VIEW;
        }
        return 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return (VH) new BaseViewHolder(detached(headerLayout));
            case FOOTER_VIEW:
                return (VH) new BaseViewHolder(detached(footerLayout));
            case EMPTY_VIEW:
                return (VH) new BaseViewHolder(detached(emptyLayout));
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
                // Always a plain BaseViewHolder, while the library creates the adapter's own VH
                // class by reflection. An adapter declared with a BaseViewHolder subclass
                // therefore fails with a ClassCastException once that holder is used as the
                // subclass.
                VH holder = (VH) new BaseViewHolder(itemView);
                bindClickListeners(holder);
                return holder;
        }
    }

    private View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindClickListeners(VH holder) {
        // The listeners are looked up at click time, so one set after the rows were created still
        // fires. The library wires the clicks only if a listener is already set when the holder is
        // created.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - headerLayoutCount();
            if (onItemClickListener != null && position >= 0 && position < data.size()) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        for (int viewId : childClickViewIds) {
            View child = holder.itemView.findViewById(viewId);
            if (child == null) {
                continue;
            }
            child.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - headerLayoutCount();
                if (onItemChildClickListener != null && position >= 0 && position < data.size()) {
                    onItemChildClickListener.onItemChildClick(this, v, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder.getItemViewType() == 0) {
            convert(holder, data.get(position - headerLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Unlike the library, no span lookup is set, so under a GridLayoutManager the header,
        // footer and empty view each fill one cell rather than the whole row. Nor are they given a
        // full span in a staggered grid.
        context = recyclerView.getContext();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        if (!animationEnable || animationType == null || holder.getItemViewType() != 0) {
            return;
        }
        if (animationFirstOnly && holder.getLayoutPosition() <= lastAnimatedPosition) {
            return;
        }
        View view = holder.itemView;
        for (Animator animator : animators(view)) {
            animator.setDuration(300);
            animator.start();
        }
        lastAnimatedPosition = holder.getLayoutPosition();
    }

    private Animator[] animators(View view) {
        switch (animationType) {
            case ScaleIn:
                Animator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
                Animator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
                scaleX.setInterpolator(new DecelerateInterpolator());
                scaleY.setInterpolator(new DecelerateInterpolator());
                return new Animator[]{scaleX, scaleY};
            case SlideInBottom:
                Animator slide = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
                slide.setInterpolator(new DecelerateInterpolator(1.3f));
                return new Animator[]{slide};
            default:
                Animator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                alpha.setInterpolator(new LinearInterpolator());
                return new Animator[]{alpha};
        }
    }
}
