/*
 * Lists review tasks with their description and time. It labels the action text according to
 * whether the task is status 0 or status 1.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.DpTaskModel;

import java.util.List;

public class DpXtAdapter extends BaseQuickAdapter<DpTaskModel, BaseViewHolder> {
    public DpXtAdapter(int layoutResId, List<DpTaskModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DpTaskModel item) {
        // The title and action text are set only for statuses 0 and 1. The time is set for every
        // status.
        if (item.getStatus() == 0) {
            helper.setText(R.id.tv_title, item.getDescription());
            helper.setText(R.id.tv_look, "前往点评");
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.tv_title, item.getDescription());
            helper.setText(R.id.tv_look, "查看点评");
        }
        helper.setText(R.id.tv_time, item.getCtime());
    }
}
