/*
 * Binds course rows for a selectable list, showing name, grade and field for each row. An item
 * whose select flag is set gets a leading play icon and the main theme colour on all three texts.
 * Every other row gets the plain text colour and no icon.
 */
package com.ellevio.kindergarten.teacher.ui.course.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.AuxiliaryCourseModel;

import java.util.List;

public class VideoSelectAdapter extends BaseQuickAdapter<AuxiliaryCourseModel, BaseViewHolder> {

    public VideoSelectAdapter(int layoutResId, @Nullable List<AuxiliaryCourseModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AuxiliaryCourseModel item) {
        helper.setText(R.id.tv_name, item.getCo_name());
        helper.setText(R.id.tv_grade, item.getGrade_name());
        helper.setText(R.id.tv_field, item.getField_name());

        // Both branches set the icon, the padding and all three colours. Rows are recycled, so a
        // view that once showed the selected state must be reset when it shows an unselected item.
        if (item.isSelect()) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_play_all, null);
            // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to
            // its minimum size here. Without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) helper.getView(R.id.tv_name)).setCompoundDrawablePadding(10);
            ((TextView) helper.getView(R.id.tv_name)).setCompoundDrawables(drawable, null, null, null);

            helper.setTextColor(R.id.tv_name, getContext().getColor(R.color.theme_color_main));
            helper.setTextColor(R.id.tv_grade, getContext().getColor(R.color.theme_color_main));
            helper.setTextColor(R.id.tv_field, getContext().getColor(R.color.theme_color_main));
        } else {
            ((TextView) helper.getView(R.id.tv_name)).setCompoundDrawablePadding(0);
            ((TextView) helper.getView(R.id.tv_name)).setCompoundDrawables(null, null, null, null);

            helper.setTextColor(R.id.tv_name, getContext().getColor(R.color.webkit_select_text));
            helper.setTextColor(R.id.tv_grade, getContext().getColor(R.color.webkit_select_text));
            helper.setTextColor(R.id.tv_field, getContext().getColor(R.color.webkit_select_text));
        }
    }
}
