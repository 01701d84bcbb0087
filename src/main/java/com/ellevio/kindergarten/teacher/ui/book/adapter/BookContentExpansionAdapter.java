/*
 * Binds the homework entries of a book expansion model into a two-column grid. Each cell gets a
 * 16:9 cover half the usable screen width wide, the cover image loaded by Glide from the API host
 * plus the item's cover path, and the item name.
 */
package com.ellevio.kindergarten.teacher.ui.book.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.BookExpansionModel;

import utils.ScreenUtils;
import com.bumptech.glide.request.RequestOptions;
import density.DensityUtils;

import java.util.List;

public class BookContentExpansionAdapter extends BaseQuickAdapter<BookExpansionModel.HomeWorkDataBean, BaseViewHolder> {
    public BookContentExpansionAdapter(@LayoutRes int layoutResId, @Nullable List<BookExpansionModel.HomeWorkDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookExpansionModel.HomeWorkDataBean item) {
        // Here iv_book must sit inside a RelativeLayout in the item layout, or the cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)helper.getView(R.id.iv_book).getLayoutParams();
        // Recomputed on every bind. A 1080 px screen less 180 px of margin gives 450 px wide and
        // 450 * 9 / 16 = 253 px high.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60))/2;
        int height = width * 9/16;
        params.width = width;
        params.height = height;
        helper.getView(R.id.iv_book).setLayoutParams(params);

        // The URL is the host string followed directly by cover_path, so any slash between them
        // has to come from one of the two values.
        Glide.with(getContext()).load(ApiService.getHost() + item.getCover_path()).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.iv_book));

        helper.setText(R.id.tv_book_name, item.getName());
    }
}
