/*
 * Shows clock-in entries. Each row has an avatar, a name, a progress line, optional text, a time,
 * and a three-column grid of attached photos and videos. Status 1 shows the remark line and hides
 * the bottom area; any other status does the opposite. Each bind builds a new ClockInPicAdapter
 * over the entry's pic list. A tap calls openPreview, which builds a preview list of that entry's
 * media only and opens PreviewActivity at the tapped index.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.model.ClockInDetailModel;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;

import utils.ScreenUtils;
import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ClockInDetailAdapter extends BaseQuickAdapter<ClockInDetailModel, BaseViewHolder> {
    public ClockInDetailAdapter(int layoutResId, @Nullable List<ClockInDetailModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClockInDetailModel item) {
        // The head picture path is joined to the server address. The square default image shows
        // while loading and on failure, and the result is cropped to a circle.
        Glide.with(getContext())
                .load(ApiService.getHost() + item.getPicture())
                .error(R.mipmap.ic_default_square)
                .placeholder(R.mipmap.ic_default_square)
                .transform(new CenterCrop(), new CircleCrop())
                .into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_child_name, item.getChild_name());
        // The clock count and the day count are joined with a slash. Clock_num 3 and day_num 7
        // give 第3/7次.
        helper.setText(R.id.tv_num, "第" + item.getClock_num() + "/" + item.getDay_num() + "次");
        // TextUtils.isEmpty is true for both null and "", so either one hides the text. Both
        // branches set visibility because rows are recycled.
        if (TextUtils.isEmpty(item.getClock_content())) {
            helper.getView(R.id.tv_des).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_des, item.getClock_content());
            helper.getView(R.id.tv_des).setVisibility(View.VISIBLE);
        }
        // Status 1 shows the 点评 line with the remark and hides rl_bottom. Any other status
        // reverses both, and both views are set in each branch so recycled rows stay correct.
        if (item.getStatus() == 1) {
            helper.getView(R.id.rl_bottom).setVisibility(View.GONE);
            helper.setText(R.id.tv_comment, "点评：" + item.getRemark_text());
            helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.rl_bottom).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_comment).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_ctime, item.getCtime());
        ((RecyclerView) helper.getView(R.id.rv_list)).setClickable(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setPressed(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setEnabled(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setHasFixedSize(true);
        ((RecyclerView) helper.getView(R.id.rv_list)).setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The inner adapter wraps this entry's pic list. The tap lambda captures the same entry,
        // so positions line up with it.
        ClockInPicAdapter adapter = new ClockInPicAdapter(R.layout.item_image, item.getPic());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            openPreview(item, adapter1, view, position);
        });
        ((RecyclerView) helper.getView(R.id.rv_list)).setAdapter(adapter);
    }

    /**
     * 查看大图及视频
     */
    private void openPreview(ClockInDetailModel item, BaseQuickAdapter adapter1, View view, int position) {
        //处理预览逻辑
        List<PreviewDataModel> previews = new ArrayList<>();
        // Only this entry's media are flattened. The grid's position is therefore the preview
        // index, with no offset across rows, unlike the album list.
        for (int j = 0; j < item.getPic().size(); j++) {
            PreviewDataModel model = new PreviewDataModel();
            // Comparing from the constant makes a null type count as a picture.
            if ("video".equals(item.getPic().get(j).getType())) {
                model.setVideo(true);
            } else {
                model.setVideo(false);
            }
            // file_path and cover_path are passed as stored, without the server address that the
            // grid joins to them.
            model.setPath(item.getPic().get(j).getFile_path());
            model.setCover_path(item.getPic().get(j).getCover_path());
            previews.add(model);
        }
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        intent.putParcelableArrayListExtra("list", (ArrayList<PreviewDataModel>) previews);
        // The tapped grid index is passed straight through, since previews is in the same order as
        // item.getPic().
        intent.putExtra("position", position);
        getContext().startActivity(intent);
    }

    /**
     * Non-static, so it can reach the outer adapter's context. It draws one square cell per
     * PicBean.
     */
    class ClockInPicAdapter extends BaseQuickAdapter<ClockInDetailModel.PicBean, BaseViewHolder> {
        public ClockInPicAdapter(int layoutResId, @Nullable List<ClockInDetailModel.PicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ClockInDetailModel.PicBean item) {
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.getView(R.id.rl_layout).getLayoutParams();
            // rl_layout is a row root in the nested RecyclerView. The margins are 0dp left, 6dp
            // top, 10dp right and 4dp bottom.
            params.setMargins(DensityUtils.dp2px(0), DensityUtils.dp2px(6), DensityUtils.dp2px(10), DensityUtils.dp2px(4));
            helper.getView(R.id.rl_layout).setLayoutParams(params);
            FrameLayout.LayoutParams gp = (FrameLayout.LayoutParams) helper.getView(R.id.iv_image).getLayoutParams();
            // Three columns share the screen width less 106dp. With 1080px and dp2px(106) giving
            // 318, each side is (1080 - 318) / 3 = 254px.
            gp.width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(106)) / 3;
            gp.height = gp.width;
            helper.getView(R.id.iv_image).setLayoutParams(gp);
            // Status 2 loads the thumbnail and any other status loads file_path. Both are joined
            // to the server address.
            if (item.getStatus() == 2) {
                Glide.with(getContext())
                        .load(ApiService.getHost() + item.getThumbnail())
                        .error(R.mipmap.ic_default_rect)
                        .placeholder(R.mipmap.ic_default_rect)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2)))
                        .into((ImageView) helper.getView(R.id.iv_image));
            } else {
                Glide.with(getContext())
                        .load(ApiService.getHost() + item.getFile_path())
                        .error(R.mipmap.ic_default_rect)
                        .placeholder(R.mipmap.ic_default_rect)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2)))
                        .into((ImageView) helper.getView(R.id.iv_image));
            }
            // A null type counts as not a video, so no play icon is shown.
            if ("video".equals(item.getType())) {
                helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
        }
    }
}
