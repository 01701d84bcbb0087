/*
 * Shows selectable textbook entries as 16:9 cover cards, two per row, each with a check or uncheck
 * icon from the item's select flag. The card width comes from the screen width, and the cover is
 * loaded from the API host followed by the cover path.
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
import com.ellevio.kindergarten.teacher.model.SelectBookExpansionModel;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import utils.ScreenUtils;
import density.DensityUtils;

import app.network.ApiService;

public class SelectBookContentTextAdapter extends BaseQuickAdapter<SelectBookExpansionModel.TextBookDataBean, BaseViewHolder> {

    public SelectBookContentTextAdapter(int layoutResId, @Nullable List<SelectBookExpansionModel.TextBookDataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelectBookExpansionModel.TextBookDataBean item) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_cover).getLayoutParams();
        // Example: on a 1080 px screen at density 3, (1080 − 180) / 2 = 450 px wide. The height is
        // 450 × 9 / 16, which gives 253 px after integer division.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60.0F)) / 2;
        rl.width = width;
        rl.height = width * 9 / 16;
        helper.getView(R.id.iv_cover).setLayoutParams(rl);

        Glide.with(getContext())
                .load(ApiService.getHost() + item.getCover_path())
                .apply(new RequestOptions())
                .into((ImageView) helper.getView(R.id.iv_cover));
        // The icon is replaced in both cases, so a recycled card cannot keep the selection mark of
        // a different textbook.
        if (item.isSelect()) {
            helper.setImageResource(R.id.iv_select, R.mipmap.check_select);
        } else {
            helper.setImageResource(R.id.iv_select, R.mipmap.uncheck_normal);
        }

        // The name is shown under the cover. Changing the select flag has no visible effect until
        // this card is bound again.
        helper.setText(R.id.tv_bottom_text, item.getName());
    }
}
