/*
 * Draws one day cell of the monthly course grid. It shows the day number and colors it by the
 * cell's status: 1 and 2 get two plain text colors, and 3 gets red plus a visible underline.
 * Status -1 cells hide both the date and the line, and act as blanks.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.CourseContentModel;

import java.util.List;

public class CourseListItemAdapter extends BaseQuickAdapter<CourseContentModel.DataBean, BaseViewHolder> {
    public CourseListItemAdapter(int layoutResId, @Nullable List<CourseContentModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseContentModel.DataBean item) {
        // Only the text from index 8 onward is shown. For a date written as year-month-day with
        // dashes, that is the two-digit day of the month.
        if (item.getStatus() != -1)
            // Cells with status -1 show no date
            helper.setText(R.id.tv_date, item.getDate().substring(8));

        // Statuses other than -1, 1, 2 and 3 change neither color nor line, so those views keep
        // whatever state they had.
        switch (item.getStatus()) {
            case -1:
                helper.getView(R.id.tv_date).setVisibility(View.INVISIBLE);
                helper.getView(R.id.line).setVisibility(View.INVISIBLE);
                break;
            case 1:
                helper.setTextColor(R.id.tv_date, getContext().getColor(R.color.txt_font_10));
                helper.getView(R.id.line).setVisibility(View.INVISIBLE);
                break;
            case 2:
                helper.setTextColor(R.id.tv_date, getContext().getColor(R.color.txt_font_30));
                helper.getView(R.id.line).setVisibility(View.INVISIBLE);
                break;
            case 3:
                helper.setTextColor(R.id.tv_date, getContext().getColor(R.color.red));
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
                break;
        }
    }
}
