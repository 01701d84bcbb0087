/*
 * Binds one course entry per row: title, an optional description, a start-to-end date range and a
 * cover image. The description view is hidden when the content is empty. The cover is fetched with
 * Glide, center-cropped and given rounded corners. It holds no state beyond the data list it gets
 * from the base adapter.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.CourseDetailDetailModel;
import density.DensityUtils;

import java.util.List;

import app.network.ApiService;

public class CourseDetailAdapter extends BaseQuickAdapter<CourseDetailDetailModel, BaseViewHolder> {
    public CourseDetailAdapter(int layoutResId, @Nullable List<CourseDetailDetailModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseDetailDetailModel item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // The description view is shown or hidden on every bind. A recycled row that last showed
        // text is collapsed again when the new item has no content.
        if (!TextUtils.isEmpty(item.getContent())) {
            helper.setText(R.id.tv_desc, item.getContent());
            helper.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_desc).setVisibility(View.GONE);
        }
        // Both ends are joined with " - ". A start of "9:00" and an end of "10:00" show as "9:00 -
        // 10:00".
        helper.setText(R.id.tv_date, item.getStart() + " - " + item.getEnd());
        // The cover is a server-relative path appended to the server address.
        Glide.with(getContext()).load(ApiService.getHost() + item.getCover())
                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4.0F)))
                .into((ImageView) helper.getView(R.id.cover_image));
    }
}
