/*
 * Binds textbook items into a two-column grid. Each bind sizes the cover image to half the usable
 * screen width at 16:9, loads the cover through Glide from the API host joined with the item's
 * cover path, and sets the book name.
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

public class BookContentDetailAdapter extends BaseQuickAdapter<TextbookModel, BaseViewHolder> {

    public BookContentDetailAdapter(@LayoutRes int layoutResId, @Nullable List<TextbookModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TextbookModel item) {

        // This cast needs iv_book's parent in the item layout to be a LinearLayout; any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)helper.getView(R.id.iv_book).getLayoutParams();
        // Example: on a 1080 px screen where dp2px(60) returns 180, width is (1080 - 180) / 2 =
        // 450.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60))/2;
        // Multiplying before dividing loses less to integer truncation: 450 * 9 / 16 = 4050 / 16 =
        // 253.
        int height = width * 9/16;
        params.width = width;
        params.height = height;
        // Passing the changed params back makes the view lay out again; this runs on each bind
        // because holders are recycled.
        helper.getView(R.id.iv_book).setLayoutParams(params);

        Glide.with(getContext()).load(ApiService.getHost() + item.getCover_path()).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.iv_book));

        helper.setText(R.id.tv_book_name, item.getName());
    }
}
