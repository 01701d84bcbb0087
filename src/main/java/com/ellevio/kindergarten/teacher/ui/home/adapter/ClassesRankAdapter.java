/*
 * Renders a ranking of children. Each row shows a rank number, the child's name, a count and a
 * round head picture. The rank is taken from the row's place in the list, so the order of the data
 * decides who is first. The picture path is joined to the server address.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.ClassesRankModel;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.network.ApiService;

public class ClassesRankAdapter extends BaseQuickAdapter<ClassesRankModel, BaseViewHolder> {

    public ClassesRankAdapter(int layoutResId, List<ClassesRankModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassesRankModel item) {
        // getAdapterPosition is zero-based, so the first row reads "1." and the fifth reads "5.".
        // The rank is not stored on the model.
        helper.setText(R.id.tv_rank, (helper.getAdapterPosition() + 1) + ".");
        helper.setText(R.id.tv_child_name, item.getChild_name());
        helper.setText(R.id.tv_count, item.getCount());
        // The relative picture path is joined to the server address.
        Glide.with(getContext())
                .load(ApiService.getHost() + item.getPicture())
                .apply(new RequestOptions().centerCrop().circleCrop())
                .into((ImageView) helper.getView(R.id.iv_head));
    }
}
