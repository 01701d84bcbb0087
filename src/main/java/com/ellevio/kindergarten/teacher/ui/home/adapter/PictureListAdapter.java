/*
 * Shows picture albums grouped by date: each PictureModel row has a date label and a nested
 * two-column grid of album cards built from its ListBean list. The outer convert creates a new
 * PictureItemAdapter for every bind and sends each card tap back to onPictureClick, together with
 * the group that owns the card. The selectMode flag is read both by onPictureClick and by the
 * inner convert. In select mode a tap toggles the card's select flag and a check icon is drawn.
 * Otherwise a tap opens PictureDetailActivity through the fragment. setSelectMode only stores the
 * flag and redraws nothing itself.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.ellevio.kindergarten.teacher.model.PictureModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.PictureDetailActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.PictureFragment;

import java.util.List;

import utils.ScreenUtils;
import density.DensityUtils;

public class PictureListAdapter extends BaseQuickAdapter<PictureModel, BaseViewHolder> {

    /**
     * Sent to PictureDetailActivity as the "class_id" extra for every album opened from this list.
     */
    private int classId;
    /**
     * Read when a card is bound and when it is tapped, so a card's look and its tap behaviour both
     * depend on the flag's value at that moment.
     */
    private boolean selectMode;
    /**
     * Used to start the detail screen so that the result for request code 1000 is delivered to
     * this fragment, not to the activity.
     */
    private PictureFragment fragment;

    public PictureListAdapter(int layoutResId, @Nullable List<PictureModel> data, int claaId, PictureFragment fragment) {
        super(layoutResId, data);
        this.classId = claaId;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureModel item) {
        // Assumes ctime has a year in characters 0–3 and a month-day in characters 5–9, as in
        // "YYYY-MM-DD…", which becomes "YYYY年" and "MM-DD" on two lines; a string shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        helper.setText(R.id.tv_year, item.getCtime().substring(0,4) + "年\n" + item.getCtime().substring(5,10));
        // The nested grid is made non-clickable and disabled; taps on individual cards reach
        // onPictureClick through the inner adapter's item click listener.
        helper.getView(R.id.rv_list).setClickable(false);
        helper.getView(R.id.rv_list).setPressed(false);
        helper.getView(R.id.rv_list).setEnabled(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setHasFixedSize(true);
        ((RecyclerView) helper.getView(R.id.rv_list)).setLayoutManager(new GridLayoutManager(getContext(),2));
        // The inner adapter wraps the model's own list, so select flags toggled on a card are
        // stored in the PictureModel itself and survive rebinding.
        PictureItemAdapter pictureItemAdapter = new PictureItemAdapter(R.layout.recycler_picture_item, item.getList());
        // The lambda captures this row's item, so the position it receives indexes into this
        // group's list, not into the outer list.
        pictureItemAdapter.setOnItemClickListener((adapter, view, postion) -> onPictureClick(item, adapter, view, postion));
        ((RecyclerView) helper.getView(R.id.rv_list)).setAdapter(pictureItemAdapter);
    }

    /**
     * postion is an index into item.getList(). In select mode only the inner grid is redrawn; the
     * outer adapter is not notified.
     */
    private void onPictureClick(PictureModel item, BaseQuickAdapter adapter, View view, int postion) {
        if (selectMode) {
            // Flips the flag on the model and then redraws the whole inner grid, so the check icon
            // for that card switches between check_select and uncheck_normal.
            item.getList().get(postion).setSelect(!item.getList().get(postion).isSelect());
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(getContext(), PictureDetailActivity.class);
            intent.putExtra("id", item.getList().get(postion).getId());
            intent.putExtra("class_id", classId);
            intent.putExtra("name", item.getList().get(postion).getName());
            intent.putExtra("introduce", item.getList().get(postion).getIntroduce());
            // Request code 1000 identifies this launch when the result comes back to the fragment.
            fragment.startActivityForResult(intent, 1000);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * A non-static inner class, so its convert reads the enclosing adapter's current selectMode
     * directly.
     */
    class PictureItemAdapter extends BaseQuickAdapter<PictureModel.ListBean, BaseViewHolder> {

        public PictureItemAdapter(int layoutResId, @Nullable List<PictureModel.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PictureModel.ListBean item) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)helper.getView(R.id.ll_card).getLayoutParams();
            // Margins of 2 dp on the sides, 10 dp on top and 5 dp at the bottom, converted to
            // pixels.
            linearParams.setMargins(DensityUtils.dp2px(2.0F),DensityUtils.dp2px(10.0F),DensityUtils.dp2px(2.0F),DensityUtils.dp2px(5.0F));
            helper.getView(R.id.ll_card).setLayoutParams(linearParams);
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) helper.getView(R.id.iv_cover).getLayoutParams();
            // Two cards per row after reserving 180 dp, using integer division. Example: on a 1080
            // px screen at density 3, 180 dp is 540 px, giving (1080 − 540) / 2 = 270 px wide and
            // 270 × 4 / 5 = 216 px tall.
            int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(180.0F)) / 2;
            frameLayoutParams.width = width;
            frameLayoutParams.height = (width * 4) / 5;
            helper.getView(R.id.iv_cover).setLayoutParams(frameLayoutParams);
            LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) helper.getView(R.id.tv_bottom_title).getLayoutParams();
            // The title is given the same width as the cover, so long names wrap under the image
            // instead of widening the card.
            infoParams.width = width;
            helper.getView(R.id.tv_bottom_title).setLayoutParams(infoParams);
            // The URL is the API host followed by the item's cover path. The placeholder image is
            // shown while loading and also on error.
            Glide.with(getContext())
                    .load(ApiService.getHost() + item.getCover_path())
                    .error(R.mipmap.placeholder)
                    .placeholder(R.mipmap.placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2.0F)))
                    .into((ImageView) helper.getView(R.id.iv_cover));

            helper.setText(R.id.tv_bottom_title, item.getName());
            helper.setText(R.id.tv_photo_count, item.getPhotoNum() + "张");
            // The check icon is set and shown only in select mode. Otherwise it is GONE, so a
            // recycled view never keeps a stale check icon.
            if (selectMode) {
                if (item.isSelect()) {
                    helper.setImageResource(R.id.iv_select, R.mipmap.check_select);
                } else {
                    helper.setImageResource(R.id.iv_select, R.mipmap.uncheck_normal);
                }
                helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_select).setVisibility(View.GONE);
            }
        }
    }
}
