/*
 * Binds each AuxiliaryCourseModel into one course row, filling the cover image and the course,
 * grade and field texts for every row the list shows.
 */
package com.ellevio.kindergarten.teacher.ui.course.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.AuxiliaryCourseModel;

import com.bumptech.glide.request.RequestOptions;

import density.DensityUtils;

import java.util.List;

import app.network.ApiService;

public class AuxiliaryCourseAdapter extends BaseQuickAdapter<AuxiliaryCourseModel, BaseViewHolder> {

    public AuxiliaryCourseAdapter(int layoutResId, @Nullable List<AuxiliaryCourseModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AuxiliaryCourseModel item) {
        // The cover path is appended to ApiService.getHost(), so it is treated as relative to the
        // server host. CenterCrop runs before RoundedCorners, so the corners are rounded on the
        // already cropped image. The loading drawable is shown both while loading and when the
        // load fails.
        Glide.with(getContext()).load(ApiService.getHost() + item.getCover_path()).apply(new RequestOptions()).placeholder(R.drawable.pic_loading_default).error(R.drawable.pic_loading_default).transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8f))).into((ImageView) helper.getView(R.id.image));
        helper.setText(R.id.course_name, item.getCo_name());
        helper.setText(R.id.grade_name, item.getGrade_name());
        helper.setText(R.id.field_name, item.getField_name());
    }
}
