package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.g_2;
import com.bumptech.glide.load.resource.bitmap.i_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.ContactModel;

import screen.ScreenUtils;
import density.DensityUtils;

import java.util.List;

/**
 * Grid cell for one child while editing an album: a square photo, a selection mark and the child's
 * name.
 */
public class AlbumEditChildAdapter extends BaseQuickAdapter<ContactModel, BaseViewHolder> {
    public AlbumEditChildAdapter(int layoutResId, @Nullable List<ContactModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ContactModel item) {
        RelativeLayout.LayoutParams gp = (RelativeLayout.LayoutParams) helper.a(R.id.iv_image).getLayoutParams();
        // Three square cells per row after 110 dp of other space. If dp2px(110) is 330 on a 1080
        // px screen, each cell is (1080 - 330) / 3 = 250 px.
        gp.width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(110)) / 3;
        gp.height = gp.width;
        helper.a(R.id.iv_image).setLayoutParams(gp);
        Glide.with(getContext())
                .load("https://api.youershe.cn" + item.getPicture())
                .i0(new g_2(), new i_2())
                .into((ImageView) helper.a(R.id.iv_image));
        // Both branches set the mark because a recycled view would otherwise keep the previous
        // item's image.
        if (item.isSelect()){
            helper.f(R.id.iv_select,R.mipmap.ic_selected);
        }else {
            helper.f(R.id.iv_select,R.mipmap.ic_select);
        }
        helper.setText(R.id.tv_name,item.getChild_name());
    }
}
