/*
 * Shows book covers with their names, three per row. Each cover's size is derived from the screen
 * width, and the image is loaded from the API host followed by the book's cover path.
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
import com.ellevio.kindergarten.teacher.model.BookModel;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import utils.ScreenUtils;
import density.DensityUtils;

import app.network.ApiService;

public class SelectBookAdapter extends BaseQuickAdapter<BookModel, BaseViewHolder> {

    public SelectBookAdapter(int layoutResId, @Nullable List<BookModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookModel item) {

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_cover).getLayoutParams();
        // Three covers per row after reserving 60 dp, in a 4:5 portrait shape. Example: on a 1080
        // px screen at density 3, 60 dp is 180 px, giving (1080 − 180) / 3 = 300 px wide and 300 ×
        // 5 / 4 = 375 px tall.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60.0F)) / 3;
        rl.width = width;
        rl.height = width * 5 / 4;
        helper.getView(R.id.iv_cover).setLayoutParams(rl);

        // The RequestOptions object is empty, so no placeholder or error image is set for this
        // load.
        Glide.with(getContext())
                .load(ApiService.getHost() + item.getCover_path())
                .apply(new RequestOptions())
                .into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_bottom_text, item.getName());
    }
}
