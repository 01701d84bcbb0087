/*
 * Shows albums grouped by date with nested two-column grids, and works in two modes set by
 * setSelectMode. In select mode a tap flips the tapped item's flag and redraws only that grid with
 * marks showing. Otherwise a tap flattens the media of all albums into one preview list and opens
 * PreviewActivity at the tapped item's place in that list. The flat index depends on the albums
 * field holding the same groups, in the same order, as the rows on screen. setSelectMode only
 * stores the flag, so the caller must refresh the list for the marks to appear or hide.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.model.AlbumModel;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;

import utils.ScreenUtils;
import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseQuickAdapter<AlbumModel, BaseViewHolder> {
    /**
     * Read both when cells bind and when a tap arrives, so changing it affects the next bind and
     * the next tap.
     */
    private boolean selectMode;
    /**
     * Holds the list given to the constructor. The preview code walks this list to build the flat
     * list and its offsets.
     */
    private List<AlbumModel> albums;

    public AlbumListAdapter(int layoutResId, @Nullable List<AlbumModel> data) {
        super(layoutResId, data);
        albums = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumModel item) {
        // Same fixed-position date cut as the edit list: year plus 年, a line break, then "MM-dd".
        // A ctime under ten characters throws.
        helper.setText(R.id.tv_time, item.getCtime().substring(0, 4) + "年" + "\n" + item.getCtime().substring(5, 10));
        ((RecyclerView) helper.getView(R.id.rv_list)).setClickable(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setPressed(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setEnabled(false);
        ((RecyclerView) helper.getView(R.id.rv_list)).setHasFixedSize(true);
        ((RecyclerView) helper.getView(R.id.rv_list)).setLayoutManager(new GridLayoutManager(getContext(), 2));
        // A new inner adapter is built for every bind over the group's own data list. Flags set in
        // select mode are therefore kept in the model.
        AlbumItemAdapter adapter = new AlbumItemAdapter(R.layout.item_album, item.getData());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            handleItemClick(item, adapter1, view, position);
        });
        ((RecyclerView) helper.getView(R.id.rv_list)).setAdapter(adapter);
    }

    /**
     * 点击事件
     */
    private void handleItemClick(AlbumModel item, BaseQuickAdapter adapter1, View view, int position) {
        // In select mode only adapter1, the tapped group's grid, is refreshed. The other groups do
        // not rebind.
        if (selectMode) {
            item.getData().get(position).setSelect(!item.getData().get(position).isSelect());
            adapter1.notifyDataSetChanged();
        } else {
            //处理预览逻辑
            List<PreviewDataModel> previews = new ArrayList<>();
            // Every album is walked in order, and each media item becomes one PreviewDataModel, so
            // the flat list's order is album order, then item order.
            for (int i = 0; i < albums.size(); i++) {
                // The album's index is stored on the model here. The offset loop below reads it
                // back through item.getPosition().
                albums.get(i).setPosition(i);
                for (int j = 0; j < albums.get(i).getData().size(); j++) {
                    PreviewDataModel model = new PreviewDataModel();
                    // Comparing from the constant makes a null type count as a picture.
                    if ("video".equals(albums.get(i).getData().get(j).getType())) {
                        model.setVideo(true);
                    } else {
                        model.setVideo(false);
                    }
                    // Path and cover path are copied as stored. They are not joined to the server
                    // address here, unlike the thumbnails in the grid.
                    model.setPath(albums.get(i).getData().get(j).getPath());
                    model.setCover_path(albums.get(i).getData().get(j).getCover_path());
                    previews.add(model);
                }
            }
            Intent intent = new Intent(getContext(), PreviewActivity.class);
            // The cast holds because previews was created as an ArrayList above.
            intent.putParcelableArrayListExtra("list", (ArrayList<PreviewDataModel>) previews);
            // pos counts the items in all albums before the tapped one. With albums of 3 and 4
            // items, a tap on index 1 of the second album gives 3 + 1 = 4.
            int pos = 0;
            // item.getPosition() is up to date only because the loop above has just set it for
            // every album.
            for (int i = 0; i < item.getPosition(); i++) {
                pos = pos + albums.get(i).getData().size();
            }
            intent.putExtra("position", pos + position);
            getContext().startActivity(intent);
        }
    }

    /**
     * Non-static so it can read selectMode. It decides whether each cell shows a mark.
     */
    class AlbumItemAdapter extends BaseQuickAdapter<AlbumModel.DataBean, BaseViewHolder> {
        public AlbumItemAdapter(int layoutResId, @Nullable List<AlbumModel.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, AlbumModel.DataBean item) {
            // rl_layout is a row root in the nested RecyclerView. The margins are 2dp at the
            // sides, 10dp at the top and 50dp at the bottom.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.getView(R.id.rl_layout).getLayoutParams();
            params.setMargins(DensityUtils.dp2px(2), DensityUtils.dp2px(10), DensityUtils.dp2px(2), DensityUtils.dp2px(50));
            helper.getView(R.id.rl_layout).setLayoutParams(params);
            FrameLayout.LayoutParams gp = (FrameLayout.LayoutParams) helper.getView(R.id.iv_image).getLayoutParams();
            // Two columns share the screen width less 180dp. With 1080px and dp2px(180) giving
            // 540, the width is 270px and the height 216px.
            gp.width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(45 * 4)) / 2;
            gp.height = gp.width * 4 / 5;
            helper.getView(R.id.iv_image).setLayoutParams(gp);
            // Status 2 loads the thumbnail and any other status loads the full path. Both are
            // joined to the server address and use the same placeholder and error image.
            if (item.getStatus() == 2) {
                Glide.with(getContext())
                        .load(ApiService.getHost() + item.getThumbnail())
                        .error(R.mipmap.ic_default_rect)
                        .placeholder(R.mipmap.ic_default_rect)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2)))
                        .into((ImageView) helper.getView(R.id.iv_image));
            } else {
                Glide.with(getContext())
                        .load(ApiService.getHost() + item.getPath())
                        .error(R.mipmap.ic_default_rect)
                        .placeholder(R.mipmap.ic_default_rect)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2)))
                        .into((ImageView) helper.getView(R.id.iv_image));
            }
            if ("video".equals(item.getType())) {
                helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
            // Outside select mode the mark is hidden, whatever the flag says.
            if (selectMode){
                if (item.isSelect()){
                    helper.setImageResource(R.id.iv_select,R.mipmap.ic_selected);
                }else {
                    helper.setImageResource(R.id.iv_select,R.mipmap.ic_select);
                }
                helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.iv_select).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does not notify the adapter. Cells keep their old marks until the list is refreshed.
     */
    public void setSelectMode(boolean select) {
        this.selectMode = select;
    }
}
