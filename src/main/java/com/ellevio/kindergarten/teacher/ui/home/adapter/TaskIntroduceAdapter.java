/*
 * Shows a task's attached pictures and videos as square cards with rounded corners. A video item
 * shows a play icon and loads its cover image; any other item loads its file path directly as the
 * image.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.model.TaskModel;

import java.util.List;

import utils.ScreenUtils;
import density.DensityUtils;

public class TaskIntroduceAdapter extends BaseQuickAdapter<TaskModel.PicBean, BaseViewHolder> {

    public TaskIntroduceAdapter(int layoutResId, @Nullable List<TaskModel.PicBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TaskModel.PicBean item) {
        // The cast assumes item_root is the item's root view, whose params come from the
        // RecyclerView. Example: on a 1080 px screen at density 3, the card is 1080 − 120 = 960 px
        // wide, and the same 960 px tall.
        RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) helper.getView(R.id.item_root).getLayoutParams();
        linearParams.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(40.0F);
        linearParams.height = linearParams.width;
        helper.getView(R.id.item_root).setLayoutParams(linearParams);
        // Only the exact string "video" counts as a video. Any other type, including null, is
        // loaded as an image from the file path.
        if ("video".equals(item.getType())) {
            helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(ApiService.getHost() + item.getCover_path())
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4.0F)))
                    .into((ImageView) helper.getView(R.id.iv_cover));
        } else {
            // The play icon is hidden explicitly so a recycled video card does not keep it.
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
            Glide.with(getContext())
                    .load(ApiService.getHost() + item.getFile_path())
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4.0F)))
                    .into((ImageView) helper.getView(R.id.iv_cover));
        }

    }
}
