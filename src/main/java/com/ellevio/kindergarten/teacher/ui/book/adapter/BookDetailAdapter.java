/*
 * Binds textbook items into a two-column grid of covers. A bind sets the cover view to half of the
 * screen width minus a 60 dp margin, with height at 9/16 of that width. It then loads the cover
 * from the API host plus cover path and writes the book name.
 */
package com.ellevio.kindergarten.teacher.ui.book.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.TextbookModel;

import utils.ScreenUtils;
import com.bumptech.glide.request.RequestOptions;
import density.DensityUtils;

import java.util.List;

public class BookDetailAdapter extends BaseQuickAdapter<TextbookModel, BaseViewHolder> {


    public BookDetailAdapter(@LayoutRes int layoutResId, @Nullable List<TextbookModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TextbookModel item) {
        // The LinearLayout cast holds only while iv_book's parent in the item layout is a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)helper.getView(R.id.iv_book).getLayoutParams();
        // With a 1080 px screen and 180 px for dp2px(60): (1080 - 180) / 2 = 450 px.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60))/2;
        // 450 * 9 / 16 = 253 px, keeping the cover at roughly 16:9.
        int height = width * 9/16;
        params.width = width;
        params.height = height;
        // Size is set on every bind, so a recycled holder always gets the current width.
        helper.getView(R.id.iv_book).setLayoutParams(params);

        Glide.with(getContext()).load(ApiService.getHost() + item.getCover_path()).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.iv_book));

        helper.setText(R.id.tv_book_name, item.getName());
    }
}
