/*
 * Shows photo groups, each with a timestamp and a three-column grid of photos and videos drawn by
 * PhotoGridAdapter. The selectMode flag is shared by the grid's binding and the tap handler. In
 * select mode, a tap toggles that photo's selection mark. Otherwise onPhotoClick flattens every
 * group into one preview list and opens PreviewActivity at the tapped photo's overall index. That
 * index comes from group positions stamped during the same flattening pass.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.model.PictureDetailModel;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;
import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureDetailListAdapter extends BaseQuickAdapter<PictureDetailModel.PhotosBean, BaseViewHolder> {
    /**
     * Kept from the constructor and walked in full by onPhotoClick. It is the same list reference
     * handed to the base adapter.
     */
    private List<PictureDetailModel.PhotosBean> photos;
    /**
     * Read in both the grid binding and the tap handler. It decides whether a tap toggles
     * selection or opens the preview, and whether the selection icons are shown.
     */
    private boolean selectMode;

    public PictureDetailListAdapter(int layoutResId, @Nullable List<PictureDetailModel.PhotosBean> data) {
        super(layoutResId, data);
        this.photos = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureDetailModel.PhotosBean item) {
        helper.setText(R.id.tv_date, item.getCtime());

        helper.getView(R.id.rv).setClickable(false);
        helper.getView(R.id.rv).setPressed(false);
        helper.getView(R.id.rv).setEnabled(false);
        ((RecyclerView) helper.getView(R.id.rv)).setHasFixedSize(true);
        ((RecyclerView) helper.getView(R.id.rv)).setLayoutManager(new GridLayoutManager(getContext(), 3));

        // A new grid adapter is made per bind. The lambda captures this group's item, so
        // onPhotoClick knows which group the tapped photo belongs to.
        BaseQuickAdapter photoAdapter = new PhotoGridAdapter(R.layout.item_album_layout, item.getList());
        photoAdapter.setOnItemClickListener((adapter, view, position) -> onPhotoClick(item, adapter, view, position));
        ((RecyclerView) helper.getView(R.id.rv)).setAdapter(photoAdapter);
    }

    private void onPhotoClick(PictureDetailModel.PhotosBean item, BaseQuickAdapter adapter, View view, int position) {
        // In select mode, the tapped photo's flag is flipped and only the inner grid adapter
        // passed in is redrawn. No preview is opened.
        if (selectMode) {
            item.getList().get(position).setSelect(!item.getList().get(position).isSelect());
            adapter.notifyDataSetChanged();
        } else {
            ArrayList<PreviewDataModel> datas = new ArrayList<>();
            // Each group's position is set to its index here, before the loop below reads
            // item.getPosition(). Without this pass, the offset for the tapped group would not be
            // known.
            for (int i = 0; i < photos.size(); i++) {
                photos.get(i).setPosition(i);
                for (int z = 0; z < photos.get(i).getList().size(); z++) {
                    PreviewDataModel previewDataModel = new PreviewDataModel();
                    if ("video".equals(photos.get(i).getList().get(z).getType())) {
                        previewDataModel.setVideo(true);
                    } else {
                        previewDataModel.setVideo(false);
                    }
                    previewDataModel.setPath(photos.get(i).getList().get(z).getPath());
                    previewDataModel.setCover_path(photos.get(i).getList().get(z).getCover_path());
                    datas.add(previewDataModel);
                }
            }
            Intent previewIntent = new Intent(getContext(), PreviewActivity.class);
            previewIntent.putParcelableArrayListExtra("list", datas);
            // Index of the tapped photo within the flattened preview list
            int allPosition = 0;
            // The sizes of all groups before the tapped one are added up. With groups of 3 and 5
            // photos, a tap on index 1 of the second group gives 3 + 1 = 4 in the flattened list.
            for (int i = 0; i < item.getPosition(); i++) {
                allPosition += photos.get(i).getList().size();
            }
            previewIntent.putExtra("position", allPosition + position);
            getContext().startActivity(previewIntent);
        }
    }

    class PhotoGridAdapter extends BaseQuickAdapter<PictureDetailModel.PhotosBean.ListBean, BaseViewHolder> {
        public PhotoGridAdapter(int layoutResId, @Nullable List<PictureDetailModel.PhotosBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PictureDetailModel.PhotosBean.ListBean item) {
            // The cast assumes the cell root has RecyclerView.LayoutParams. The margins are 2 dp
            // at left and top and 15 dp at right and bottom.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.item_layout).getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(2.0F), DensityUtils.dp2px(2.0F), DensityUtils.dp2px(15.0F), DensityUtils.dp2px(15.0F));
            helper.getView(R.id.item_layout).setLayoutParams(layoutParams);

            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) helper.getView(R.id.image).getLayoutParams();
            // The width is one third of the screen width less 70 dp, and the height is four fifths
            // of that. For 290 px of width, the height is 290 * 4 / 5 = 232 px.
            imageParams.width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(70.0F)) / 3;
            imageParams.height = imageParams.width * 4 / 5;
            helper.getView(R.id.image).setLayoutParams(imageParams);

            // Status 2 shows the thumbnail, and any other status shows the full path. Both are
            // appended to the server host.
            if (item.getStatus() == 2) {
                Glide.with(getContext()).load(ApiService.getHost() + item.getThumbnail())
                        .error(R.mipmap.error)
                        .placeholder(R.mipmap.error)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2.0F)))
                        .into((ImageView) helper.getView(R.id.image));
            } else {
                Glide.with(getContext()).load(ApiService.getHost() + item.getPath())
                        .error(R.mipmap.error)
                        .placeholder(R.mipmap.error)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2.0F)))
                        .into((ImageView) helper.getView(R.id.image));
            }

            if ("video".equals(item.getType())) {
                helper.getView(R.id.img_play).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.img_play).setVisibility(View.GONE);
            }

            // Outside select mode, the selection icon is hidden whatever each photo's flag holds.
            if (selectMode) {
                if (item.isSelect())
                    helper.setImageResource(R.id.iv_select, R.mipmap.select_icon);
                else
                    helper.setImageResource(R.id.iv_select, R.mipmap.unselect_icon);
                helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            } else
                helper.getView(R.id.iv_select).setVisibility(View.GONE);
        }
    }

    /**
     * Only the field is stored here; the adapter does not redraw itself. Rows already bound keep
     * their old icons until they are bound again, but the next tap already follows the new mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
