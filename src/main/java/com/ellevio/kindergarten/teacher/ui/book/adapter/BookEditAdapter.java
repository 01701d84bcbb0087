/*
 * Shows books for selection in a three-column grid. Each bind sizes the cover to a third of the
 * usable screen width, with height 5/4 of the width. It loads the cover from the API host, shows a
 * checked or unchecked icon taken from the item's select flag, and sets the name.
 */
package com.ellevio.kindergarten.teacher.ui.book.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.BookModel;

import utils.ScreenUtils;
import com.bumptech.glide.request.RequestOptions;
import density.DensityUtils;

import java.util.List;

public class BookEditAdapter extends BaseQuickAdapter<BookModel, BaseViewHolder> {

    public BookEditAdapter(int layoutId, @Nullable List<BookModel> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookModel item) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)helper.getView(R.id.iv_book).getLayoutParams();
        // Example: (1080 - 180) / 3 = 300 px on a 1080 px screen where dp2px(60) returns 180.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60))/3;
        // 300 * 5 / 4 = 375 px, so covers are taller than wide.
        int height = width * 5/4;
        params.width = width;
        params.height = height;
        helper.getView(R.id.iv_book).setLayoutParams(params);

        Glide.with(getContext()).load(ApiService.getHost() + item.getCover_path()).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.iv_book));

        // checked / unchecked selection icon
        if (item.isSelect()) {
            // Both branches set an icon because holders are recycled; the icon follows isSelect
            // only at bind time, so a changed flag shows once the item is bound again.
            helper.setImageResource(R.id.cb_checked, R.mipmap.ic_book_checked);
        }else {
            helper.setImageResource(R.id.cb_checked, R.mipmap.ic_book_unchecked);

        }

        helper.setText(R.id.tv_book_name, item.getName());
    }
}
