/*
 * Shows textbook entries as 16:9 cover cards, two per row, each with its name below. The card size
 * comes from the screen width, and the image comes from the API host followed by the cover path.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.TextbookModel;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import utils.ScreenUtils;
import density.DensityUtils;

import app.network.ApiService;

public class SelectBookContentAdapter extends BaseQuickAdapter<TextbookModel, BaseViewHolder> {

    public SelectBookContentAdapter(int layoutResId, @Nullable List<TextbookModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TextbookModel item) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_cover).getLayoutParams();
        // Example: on a 1080 px screen at density 3, (1080 − 180) / 2 = 450 px wide. The height is
        // 450 × 9 / 16 = 253 px, because integer division drops the fraction.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60.0F)) / 2;
        rl.width = width;
        rl.height = width * 9 / 16;
        helper.getView(R.id.iv_cover).setLayoutParams(rl);

        // No placeholder or error image is configured, because the options passed are empty.
        Glide.with(getContext())
                .load(ApiService.getHost() + item.getCover_path())
                .apply(new RequestOptions())
                .into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_bottom_text, item.getName());
    }
}
