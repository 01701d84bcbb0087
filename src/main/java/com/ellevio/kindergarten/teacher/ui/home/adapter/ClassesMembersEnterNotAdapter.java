/*
 * Lists children asking to join a class. Each row shows the child's name and a line made from 申请加入
 * followed by the class name given to the constructor. Every row uses the same class name.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.ContactModel;

import java.util.List;

public class ClassesMembersEnterNotAdapter extends BaseQuickAdapter<ContactModel, BaseViewHolder> {

    /**
     * Set only by the constructor, since there is no setter. Rows always show the name given at
     * creation.
     */
    private String className;

    public ClassesMembersEnterNotAdapter(int layoutResId, @Nullable List<ContactModel> data, String className) {
        super(layoutResId, data);
        this.className = className;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ContactModel item) {
        helper.setText(R.id.tv_child_name, item.getChild_name());
        // The text is built when a row binds, and the same className is joined to every child.
        helper.setText(R.id.tv_parent_name, "申请加入" + className);
    }
}
