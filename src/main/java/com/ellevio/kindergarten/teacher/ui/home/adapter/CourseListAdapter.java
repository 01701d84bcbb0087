/*
 * Renders one row per month. Each row shows a score, a month label and a nested seven-column grid
 * of day cells drawn by CourseListItemAdapter. Each bind builds a fresh inner adapter over that
 * month's day list. A tap on a day cell opens CourseDetailDetailActivity for status 3, shows a
 * toast for status 2, and does nothing for any other status.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import utils.ToastUtils;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.CourseContentModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.CourseDetailDetailActivity;

import java.util.List;

public class CourseListAdapter extends BaseQuickAdapter<CourseContentModel, BaseViewHolder> {
    public CourseListAdapter(int layoutResId, @Nullable List<CourseContentModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseContentModel item) {
        helper.setText(R.id.tv_score, "×" + item.getScore());
        helper.setText(R.id.tv_date, item.getMonth());

        // The inner RecyclerView is made non-clickable, non-pressed and disabled so the grid does
        // not react as one pressable surface. Taps still reach the inner adapter's item listener.
        helper.getView(R.id.rv_course).setClickable(false);
        helper.getView(R.id.rv_course).setPressed(false);
        helper.getView(R.id.rv_course).setEnabled(false);
        ((RecyclerView) helper.getView(R.id.rv_course)).setHasFixedSize(true);
        ((RecyclerView) helper.getView(R.id.rv_course)).setLayoutManager(new GridLayoutManager(getContext(), 7));

        // A new inner adapter is created on each bind, so the click lambda captures this row's
        // item. The scale-in animation plays only the first time a cell appears.
        BaseQuickAdapter itemAdapter = new CourseListItemAdapter(R.layout.item_course_list_item_layout, item.getData());
        itemAdapter.setAnimationEnable(true);
        itemAdapter.setAnimationFirstOnly(true);
        itemAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The status is read from the same list the inner adapter was built from. That list's
            // position indexes match the tapped cell.
            if (item.getData().get(position).getStatus() == 3) {
                Intent detailIntent = new Intent(getContext(), CourseDetailDetailActivity.class);
                detailIntent.putExtra("id", item.getData().get(position).getId());
                getContext().startActivity(detailIntent);
            } else if (item.getData().get(position).getStatus() == 2) {
                ToastUtils.show("今日无课程哦");
            }
        });
        ((RecyclerView) helper.getView(R.id.rv_course)).setAdapter(itemAdapter);
    }
}
