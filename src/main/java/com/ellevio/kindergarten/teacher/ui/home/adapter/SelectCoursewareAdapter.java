/*
 * Lists courseware titles in a single TextView per row. The left icon is chosen from the file
 * extension, and the right icon shows a check or uncheck mark from the item's isSelcet flag.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.CoursewareListModel;

import java.util.List;

public class SelectCoursewareAdapter extends BaseQuickAdapter<CoursewareListModel, BaseViewHolder> {

    public SelectCoursewareAdapter(int layoutResId, List<CoursewareListModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CoursewareListModel item) {
        // Matching is exact and case-sensitive. "PPT", a null extension or any extension not
        // listed falls to the else branch and gets no left icon. For example, "xlsm" gets the word
        // icon.
        Drawable drawable;
        if ("ppt".equals(item.getExtension()) || "pptx".equals(item.getExtension())) {
            drawable = getContext().getDrawable(R.mipmap.ppt);
            // Bounds must be set because setCompoundDrawables uses them as the drawn size. Without
            // them the icon would not appear.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        } else if ("mp4".equals(item.getExtension()) || "avi".equals(item.getExtension()) || "wmv".equals(item.getExtension()) || "mov".equals(item.getExtension())) {
            drawable = getContext().getDrawable(R.mipmap.mp4);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        } else if ("pdf".equals(item.getExtension())) {
            drawable = getContext().getDrawable(R.mipmap.pdf);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        } else if ("doc".equals(item.getExtension()) || "docx".equals(item.getExtension())
                || "xls".equals(item.getExtension())
                || "xlsx".equals(item.getExtension()) || "xlsm".equals(item.getExtension())) {
            drawable = getContext().getDrawable(R.mipmap.word);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        }else {
            // A null left drawable removes any icon left over on a recycled row, so the row shows
            // only the check mark.
            drawable = null;
        }

        // The left and right drawables are set together in one call, so each bind replaces all
        // four compound drawable slots.
        if (item.isSelcet()) {
            Drawable drawableRight = getContext().getDrawable(R.mipmap.check_select);
            drawableRight.setBounds(0,0,drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
            ((TextView)helper.getView(R.id.tv_search_name)).setCompoundDrawables(drawable,null,drawableRight,null);
        } else {
            Drawable drawableRight = getContext().getDrawable(R.mipmap.uncheck_normal);
            drawableRight.setBounds(0,0,drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
            ((TextView)helper.getView(R.id.tv_search_name)).setCompoundDrawables(drawable,null,drawableRight,null);
        }
        // The title is set after the drawables. Setting the text does not affect the compound
        // drawables.
        helper.setText(R.id.tv_search_name, item.getTitle());
    }
}
