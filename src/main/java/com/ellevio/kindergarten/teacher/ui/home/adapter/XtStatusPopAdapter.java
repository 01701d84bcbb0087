/*
 * Shows a list of strings in rows of the layout passed in: convert writes each string into the
 * row's tv_content view, and the list itself goes straight to BaseQuickAdapter.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;

import java.util.List;

public class XtStatusPopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public XtStatusPopAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}
