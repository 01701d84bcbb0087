/*
 * Shows one child's submissions for a task. Each row has an avatar, a name, a check-in count,
 * optional text, a timestamp and, once reviewed, the remark in place of the action buttons. Inside
 * each row, PicGridAdapter lays the submission's media out in a three-column grid. A tap on a grid
 * cell calls openPreview. That method maps every media entry of the same submission into
 * PreviewDataModel objects and starts PreviewActivity at the tapped index. Besides its data list,
 * the adapter keeps no state.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.content.Intent;
import android.text.TextUtils;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.model.CreatedTaskChildDetailModel;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;
import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CreatedTaskChildDetailAdapter extends BaseQuickAdapter<CreatedTaskChildDetailModel.PerformanceBean, BaseViewHolder> {
    public CreatedTaskChildDetailAdapter(int layoutResId, @Nullable List<CreatedTaskChildDetailModel.PerformanceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CreatedTaskChildDetailModel.PerformanceBean item) {
        // The avatar path is appended to the server host and cropped to a circle. The icon
        // resource fills in while loading and when loading fails.
        Glide.with(getContext()).load(ApiService.getHost() + item.getPicture())
                .error(R.mipmap.icon)
                .placeholder(R.mipmap.icon)
                .transform(new CenterCrop(), new CircleCrop())
                .into((ImageView) helper.getView(R.id.head_image));
        helper.setText(R.id.tv_name, item.getChild_name());
        // The label is built from the check-in number and the total day count, so 2 and 5 give
        // "第2/5次".
        helper.setText(R.id.tv_status, "第" + item.getClock_num() + "/" + item.getDay_num() + "次");
        if (TextUtils.isEmpty(item.getClock_content())) {
            helper.getView(R.id.tv_desc).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_desc, item.getClock_content());
            helper.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
        }
        // Status 1 swaps the action buttons for the remark line, which carries a fixed prefix. Any
        // other status shows the buttons and hides the remark, and both branches set both views so
        // recycled rows stay consistent.
        if (item.getStatus() == 1) {
            helper.getView(R.id.ll_btn).setVisibility(View.GONE);
            helper.setText(R.id.tv_od, "点评：" + item.getRemark_text());
            helper.getView(R.id.tv_od).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_btn).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_od).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_time, item.getCtime());

        // The nested grid is made non-clickable and disabled so it does not take presses as a
        // whole. The inner adapter's item listener still gets the cell taps.
        helper.getView(R.id.rv).setClickable(false);
        helper.getView(R.id.rv).setPressed(false);
        helper.getView(R.id.rv).setEnabled(false);
        ((RecyclerView) helper.getView(R.id.rv)).setHasFixedSize(true);
        ((RecyclerView) helper.getView(R.id.rv)).setLayoutManager(new GridLayoutManager(getContext(), 3));

        // A fresh grid adapter is built per bind. The click lambda captures this row's item, so
        // the preview shows only this submission's media.
        BaseQuickAdapter picAdapter = new PicGridAdapter(R.layout.item_image_layout, item.getPic());
        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            openPreview(item, adapter, view, position);
        });
        ((RecyclerView) helper.getView(R.id.rv)).setAdapter(picAdapter);
    }

    /**
     * The preview list is built in the same order as the grid's data. That makes the tapped grid
     * position also the right starting index in PreviewActivity.
     */
    private void openPreview(CreatedTaskChildDetailModel.PerformanceBean item, BaseQuickAdapter adapter, View view, int position) {
        ArrayList<PreviewDataModel> datas = new ArrayList<>();
        for (int i = 0; i < item.getPic().size(); i++) {
            PreviewDataModel previewDataModel = new PreviewDataModel();
            // An entry is marked as video only when its type is exactly "video". Any other value,
            // including null, is treated as an image.
            if ("video".equals(item.getPic().get(i).getType())) {
                previewDataModel.setVideo(true);
            } else {
                previewDataModel.setVideo(false);
            }
            previewDataModel.setPath(item.getPic().get(i).getFile_path());
            previewDataModel.setCover_path(item.getPic().get(i).getCover_path());
            datas.add(previewDataModel);
        }
        Intent previewIntent = new Intent(getContext(), PreviewActivity.class);
        previewIntent.putParcelableArrayListExtra("list", datas);
        // The extras under "list" and "position" are what PreviewActivity is launched with.
        previewIntent.putExtra("position", position);
        getContext().startActivity(previewIntent);
    }

    /**
     * Inner class, so it can use the outer adapter's context. It lays out each media cell at a
     * computed square size.
     */
    class PicGridAdapter extends BaseQuickAdapter<CreatedTaskChildDetailModel.PerformanceBean.PicBeanX, BaseViewHolder> {
        public PicGridAdapter(int layoutResId, @Nullable List<CreatedTaskChildDetailModel.PerformanceBean.PicBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CreatedTaskChildDetailModel.PerformanceBean.PicBeanX item) {
            // The cast assumes the item root's layout params are RecyclerView.LayoutParams. The
            // margins put 10 dp to the right of each cell.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.item_layout).getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(0.0F), DensityUtils.dp2px(6.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(4.0F));
            helper.getView(R.id.item_layout).setLayoutParams(layoutParams);

            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) helper.getView(R.id.image).getLayoutParams();
            // A cell side is one third of the screen width after 70 dp is taken off. For a 1080 px
            // screen where 70 dp is 210 px, that is (1080 - 210) / 3 = 290 px, and the same value
            // is used for width and height.
            imageParams.height = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(70.0F)) / 3;
            imageParams.width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(70.0F)) / 3;
            helper.getView(R.id.image).setLayoutParams(imageParams);
            // Status 2 loads the thumbnail path, and any other status loads the full file path.
            // Both are appended to the server host.
            if (item.getStatus() == 2) {
                Glide.with(getContext()).load(ApiService.getHost() + item.getThumbnail())
                        .error(R.mipmap.error)
                        .placeholder(R.mipmap.error)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2.0F)))
                        .into((ImageView) helper.getView(R.id.image));
            } else {
                Glide.with(getContext()).load(ApiService.getHost() + item.getFile_path())
                        .error(R.mipmap.error)
                        .placeholder(R.mipmap.error)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2.0F)))
                        .into((ImageView) helper.getView(R.id.image));
            }
            // The play overlay appears only for entries whose type is exactly "video".
            if ("video".equals(item.getType())) {
                helper.getView(R.id.img_play).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.img_play).setVisibility(View.GONE);
            }
        }
    }
}
