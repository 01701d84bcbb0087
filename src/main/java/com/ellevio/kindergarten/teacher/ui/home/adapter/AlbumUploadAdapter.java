/*
 * Lays out the grid of local photos or videos chosen for upload, plus an add tile flagged isAdd.
 * Each cell is a square one third of the screen width less 80dp. The add tile shows the upload
 * icon until the list is full, and then its image is hidden. In video mode the list is full at 2
 * items and in photo mode at 10, counting the add tile itself. Chosen items show their local file
 * with rounded corners, a remove button, and a play icon for videos.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.SelectModel;

import utils.ScreenUtils;
import com.bumptech.glide.request.RequestOptions;
import density.DensityUtils;

import java.util.List;

public class AlbumUploadAdapter extends BaseQuickAdapter<SelectModel, BaseViewHolder> {
    public AlbumUploadAdapter(int layoutResId, @Nullable List<SelectModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelectModel item) {
        RelativeLayout.LayoutParams gp = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_image).getLayoutParams();
        // With a 1080px screen and dp2px(80) giving 240, each side is (1080 - 240) / 3 = 280px.
        gp.width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(80)) / 3;
        gp.height = gp.width;
        helper.getView(R.id.iv_image).setLayoutParams(gp);
        if (item.isAdd()){
            if (item.isVideo()){
                // getItemCount includes the add tile, so 2 means one video is already chosen and
                // no more can be added.
                if (getItemCount() == 2){
                    helper.getView(R.id.iv_image).setVisibility(View.GONE);
                }else {
                    Glide.with(getContext()).load(R.mipmap.ic_upload).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.iv_image));
                    helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                }
            }else {
                // 10 with the add tile means nine photos are chosen, and the add tile's image is
                // hidden.
                if (getItemCount() == 10){
                    helper.getView(R.id.iv_image).setVisibility(View.GONE);
                }else {
                    Glide.with(getContext()).load(R.mipmap.ic_upload).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.iv_image));
                    helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                }
            }
            // The add tile never shows the remove or play icons, whether it is hidden or not.
            helper.getView(R.id.iv_remove).setVisibility(View.GONE);
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
        }else {
            // The path is loaded as it is, without the server address, because these are files
            // picked on the device.
            Glide.with(getContext())
                    .load(item.getPath())
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5)))
                    .into((ImageView) helper.getView(R.id.iv_image));
            helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_remove).setVisibility(View.VISIBLE);
            // Both branches set the play icon because cells are recycled between photos and
            // videos.
            if (item.isVideo()){
                helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
        }
    }
}
