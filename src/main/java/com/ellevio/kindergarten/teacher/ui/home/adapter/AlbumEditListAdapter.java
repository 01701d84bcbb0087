/*
 * Shows albums grouped by creation date, each group with a nested two-column grid of its photos
 * and videos that the user taps to select. convert writes the date label, builds a new
 * AlbumEditItemAdapter over the group's DataBean list on every bind, and routes taps to
 * toggleSelect. toggleSelect flips the tapped bean's flag in the shared model and then refreshes
 * the whole outer list, so every grid is rebuilt and shows the new mark. Selection marks are
 * always visible in this adapter.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.model.AlbumModel;

import utils.ScreenUtils;
import density.DensityUtils;

import java.util.List;

public class AlbumEditListAdapter extends BaseQuickAdapter<AlbumModel, BaseViewHolder> {

    public AlbumEditListAdapter(int layoutResId, @Nullable List<AlbumModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumModel item) {
        // The date is cut at fixed character positions. A ctime shaped like "yyyy-MM-dd ..."
        // becomes the year, then 年 and a line break, then "MM-dd". A ctime shorter than ten
        // characters makes substring throw.
        helper.setText(R.id.tv_time, item.getCtime().substring(0, 4) + "年" + "\n" + item.getCtime().substring(5, 10));
        ((RecyclerView) helper.getView(R.id.rv_list)).setClickable(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setPressed(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setEnabled(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setHasFixedSize(true);
        ((RecyclerView) helper.getView(R.id.rv_list)).setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The inner adapter wraps the group's own data list rather than a copy. A flag set on the
        // model is therefore what the next bind reads.
        AlbumEditItemAdapter adapter = new AlbumEditItemAdapter(R.layout.item_image, item.getData());
        // The lambda captures this bind's item, so a tap always acts on the group the grid was
        // built for.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            toggleSelect(item,adapter1,view,position);
        });
        ((RecyclerView) helper.getView(R.id.rv_list)).setAdapter(adapter);
    }

    /**
     * 选中/取消选中
     */
    private void toggleSelect(AlbumModel item, BaseQuickAdapter adapter1, View view, int position) {
        // position indexes item.getData() directly. This works because the inner adapter was built
        // over that same list.
        item.getData().get(position).setSelect(!item.getData().get(position).isSelect());
        // This notifies the outer adapter, not adapter1. Every group rebinds and gets a new inner
        // adapter, and that is how the tapped mark is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Non-static, so it can read the outer adapter's context. It renders one grid cell per
     * DataBean.
     */
    class AlbumEditItemAdapter extends BaseQuickAdapter<AlbumModel.DataBean, BaseViewHolder> {
        public AlbumEditItemAdapter(int layoutResId, @Nullable List<AlbumModel.DataBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder helper, AlbumModel.DataBean item) {
            // rl_layout is the root of a row in the nested RecyclerView, so its params can be cast
            // to RecyclerView.LayoutParams. The margins are 2dp at the sides, 10dp at the top and
            // 50dp at the bottom.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.getView(R.id.rl_layout).getLayoutParams();
            params.setMargins(DensityUtils.dp2px(2), DensityUtils.dp2px(10), DensityUtils.dp2px(2), DensityUtils.dp2px(50));
            helper.getView(R.id.rl_layout).setLayoutParams(params);
            FrameLayout.LayoutParams gp = (FrameLayout.LayoutParams) helper.getView(R.id.iv_image).getLayoutParams();
            // Two columns share the screen width less 180dp. With 1080px and dp2px(180) giving
            // 540, the width is (1080 - 540) / 2 = 270px.
            gp.width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(45 * 4)) / 2;
            // Height is four fifths of the width, so 270px wide gives 216px high. Integer division
            // drops any fraction.
            gp.height = gp.width * 4 / 5;
            helper.getView(R.id.iv_image).setLayoutParams(gp);
            // A status of 2 loads the thumbnail and any other status loads the full path. Both are
            // joined to the server address.
            if (item.getStatus() == 2) {
                Glide.with(getContext())
                        .load(ApiService.getHost() + item.getThumbnail())
                        .error(R.mipmap.ic_default_rect)
                        .placeholder(R.mipmap.ic_default_rect)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2)))
                        .into((ImageView) helper.getView(R.id.iv_image));
            }else {
                Glide.with(getContext())
                        .load(ApiService.getHost() + item.getPath())
                        .error(R.mipmap.ic_default_rect)
                        .placeholder(R.mipmap.ic_default_rect)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2)))
                        .into((ImageView) helper.getView(R.id.iv_image));
            }
            // Comparing from the constant means a null type counts as not a video and hides the
            // play icon.
            if ("video".equals(item.getType())) {
                helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
            if (item.isSelect()){
                helper.setImageResource(R.id.iv_select,R.mipmap.ic_selected);
            }else {
                helper.setImageResource(R.id.iv_select,R.mipmap.ic_select);
            }
            // The mark is shown whatever the flag's value; only its icon changes.
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        }
    }
}
