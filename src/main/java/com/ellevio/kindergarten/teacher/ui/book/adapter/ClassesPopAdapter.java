/*
 * Fills each row of the class-choice popup list with the class name from its ClassesListModel.
 */
package com.ellevio.kindergarten.teacher.ui.book.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;

import java.util.List;

public class ClassesPopAdapter extends BaseQuickAdapter<ClassesListModel, BaseViewHolder> {
    public ClassesPopAdapter(@LayoutRes int layoutResId, @Nullable List<ClassesListModel> data) {
        super(layoutResId, data);
    }

    /**
     * The current-class flag and the id of ClassesListModel are not shown here.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassesListModel item) {
        // The view id must exist in the layout passed to the constructor.
        helper.setText(R.id.tv_pop_class_name, item.getClass_name());
    }
}
