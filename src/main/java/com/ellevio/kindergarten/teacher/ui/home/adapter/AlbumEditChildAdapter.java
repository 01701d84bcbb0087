/*
 * Binds each ContactModel to a grid cell that shows a round photo, the child's name and a selected
 * or unselected mark. The photo is kept square at one third of the screen width less 110dp. The
 * picture path is joined to the server address. The mark follows the model's select flag. The
 * adapter never changes that flag, so code that flips it must refresh the item.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.model.ContactModel;

import utils.ScreenUtils;
import density.DensityUtils;

import java.util.List;

public class AlbumEditChildAdapter extends BaseQuickAdapter<ContactModel, BaseViewHolder> {
    public AlbumEditChildAdapter(int layoutResId, @Nullable List<ContactModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ContactModel item) {
        RelativeLayout.LayoutParams gp = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_image).getLayoutParams();
        // Subtract the fixed 110dp and split what is left into three columns. If the screen is
        // 1080px and dp2px(110) gives 330, each side is (1080 - 330) / 3 = 250px.
        gp.width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(110)) / 3;
        gp.height = gp.width;
        helper.getView(R.id.iv_image).setLayoutParams(gp);
        // CenterCrop runs before CircleCrop, so the photo is cut to fill the square and then
        // clipped to a circle.
        Glide.with(getContext())
                .load(ApiService.getHost() + item.getPicture())
                .transform(new CenterCrop(), new CircleCrop())
                .into((ImageView) helper.getView(R.id.iv_image));
        // Both branches set the icon because rows are recycled, and a stale mark would otherwise
        // stay on a reused cell.
        if (item.isSelect()){
            helper.setImageResource(R.id.iv_select,R.mipmap.ic_selected);
        }else {
            helper.setImageResource(R.id.iv_select,R.mipmap.ic_select);
        }
        helper.setText(R.id.tv_name,item.getChild_name());
    }
}
