/*
 * Binds the textbook entries of a book expansion model into a two-column grid. Each cell gets a
 * 16:9 cover sized to half the usable screen width, a cover image fetched by Glide from the API
 * host plus the item's cover path, and the book name as text.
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

public class BookContentTextAdapter extends BaseQuickAdapter<BookExpansionModel.TextBookDataBean, BaseViewHolder> {
    public BookContentTextAdapter(@LayoutRes int layoutResId, @Nullable List<BookExpansionModel.TextBookDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookExpansionModel.TextBookDataBean item) {
        // The item layout has to place iv_book in a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)helper.getView(R.id.iv_book).getLayoutParams();
        // For example, (1080 - 180) / 2 = 450 px wide when the screen is 1080 px and dp2px(60)
        // gives 180.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60))/2;
        // 450 * 9 / 16 evaluates left to right as 4050 / 16, giving 253 after truncation.
        int height = width * 9/16;
        params.width = width;
        params.height = height;
        helper.getView(R.id.iv_book).setLayoutParams(params);

        // Cover URL is simple concatenation of host and cover_path; nothing is inserted between
        // them.
        Glide.with(getContext()).load(ApiService.getHost() + item.getCover_path()).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.iv_book));

        helper.setText(R.id.tv_book_name, item.getName());
    }
}
