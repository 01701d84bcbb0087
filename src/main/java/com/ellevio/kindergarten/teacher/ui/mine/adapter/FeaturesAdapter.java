package com.ellevio.kindergarten.teacher.ui.mine.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.FeaturesModel;

import java.util.List;

public class FeaturesAdapter extends BaseQuickAdapter<FeaturesModel, BaseViewHolder> {
    public FeaturesAdapter(int layoutResId, @Nullable List<FeaturesModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FeaturesModel item) {
        // Version and ctime are shown as given, with no formatting. Both IDs must exist in the
        // layout passed to the constructor.
        helper.setText(R.id.tv_title, item.getVersion());
        helper.setText(R.id.tv_time, item.getCtime());
    }
}
