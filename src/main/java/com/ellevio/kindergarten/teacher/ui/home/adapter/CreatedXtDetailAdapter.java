/*
 * Lists each child's state for a created exercise. It shows the child's name, a status label for
 * statuses 1, 2 and 4, and colors the look view by status.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.WorkBookDetailModel;

import java.util.List;

public class CreatedXtDetailAdapter extends BaseQuickAdapter<WorkBookDetailModel, BaseViewHolder> {
    public CreatedXtDetailAdapter(int layoutResId, List<WorkBookDetailModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WorkBookDetailModel item) {
        helper.setText(R.id.tv_name, item.getChild_name());

        // Status 1 gives the look view a muted color, while 2 and 4 use the main text color. Other
        // status values change neither the label nor the color.
        if (1 == item.getStatus()) {
            helper.setText(R.id.tv_status, "未提交");
            helper.setTextColor(R.id.tv_look, getContext().getColor(R.color.txt_font_40));
        } else if (2 == item.getStatus()) {
            helper.setText(R.id.tv_status, "未点评");
            helper.setTextColor(R.id.tv_look, getContext().getColor(R.color.txt_main));
        } else if (4 == item.getStatus()) {
            helper.setText(R.id.tv_status, "已点评");
            helper.setTextColor(R.id.tv_look, getContext().getColor(R.color.txt_main));
        }
    }
}
