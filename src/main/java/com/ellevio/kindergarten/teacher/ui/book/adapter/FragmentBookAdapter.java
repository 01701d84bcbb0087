/*
 * Binds the book shelf cells shown in BookFragment's three-column grid. Each cover is a third of
 * the usable screen width and 5/4 as tall. It gets a background drawable with a 1 dp padding
 * inset, so the background shows as a thin frame, and the cover is loaded from the API host. The
 * book name is set below it.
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
import com.ellevio.kindergarten.teacher.model.BookModel;

import utils.ScreenUtils;
import com.bumptech.glide.request.RequestOptions;
import density.DensityUtils;

import java.util.List;

public class FragmentBookAdapter extends BaseQuickAdapter<BookModel, BaseViewHolder> {

    /**
     * Converted to pixels once per adapter instance and reused for all four sides on every bind.
     */
    private int itemPadding = DensityUtils.dp2px(1);

    public FragmentBookAdapter(@LayoutRes int layoutResId, @Nullable List<BookModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookModel item) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)helper.getView(R.id.iv_book).getLayoutParams();
        // Dividing by 3 matches the three-column GridLayoutManager in BookFragment: (1080 - 180) /
        // 3 = 300 px wide and 300 * 5 / 4 = 375 px high.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60))/3;
        int height = width * 5/4;
        params.width = width;
        params.height = height;
        helper.getView(R.id.iv_book).setLayoutParams(params);

        // Background and padding are reapplied on each bind so every recycled holder looks the
        // same.
        helper.setBackgroundResource(R.id.iv_book, R.drawable.bg_shape_book_solid_alpha);
        helper.getView(R.id.iv_book).setPadding(itemPadding, itemPadding,itemPadding,itemPadding);

        Glide.with(getContext()).load(ApiService.getHost() + item.getCover_path()).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.iv_book));

        helper.setText(R.id.tv_book_name, item.getName());
    }
}
