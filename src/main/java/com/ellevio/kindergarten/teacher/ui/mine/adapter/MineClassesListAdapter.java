package com.ellevio.kindergarten.teacher.ui.mine.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;

import java.util.List;

public class MineClassesListAdapter extends BaseQuickAdapter<ClassesListModel, BaseViewHolder> {
    public MineClassesListAdapter(int layoutResId, @Nullable List<ClassesListModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassesListModel item) {
        // Only the class name is bound. This ID is the same one FeaturesAdapter uses for its
        // version text.
        helper.setText(R.id.tv_title, item.getClass_name());
    }
}
