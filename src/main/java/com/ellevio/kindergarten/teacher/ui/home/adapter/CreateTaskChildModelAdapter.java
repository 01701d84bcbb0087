/*
 * Lists task models by name, each with a thumbnail. The image is the first picture's thumbnail
 * path, appended to the server host, or a built-in empty image when the item has no pictures.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.model.TaskModel;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CreateTaskChildModelAdapter extends BaseQuickAdapter<TaskModel, BaseViewHolder> {
    public CreateTaskChildModelAdapter(int layoutResId, @Nullable List<TaskModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TaskModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // Both a null picture list and an empty one fall through to the local empty image. In
        // either branch the same resource serves as placeholder and error image, so a failed
        // network load looks the same as no picture.
        if (item.getPic() != null && item.getPic().size() > 0)
            Glide.with(getContext()).load(ApiService.getHost() + item.getPic().get(0).getThumbnail())
                    .error(R.mipmap.empty)
                    .placeholder(R.mipmap.empty)
                    .apply(new RequestOptions())
                    .into((ImageView) helper.getView(R.id.image));
        else
            Glide.with(getContext()).load(R.mipmap.empty)
                    .error(R.mipmap.empty)
                    .placeholder(R.mipmap.empty)
                    .apply(new RequestOptions())
                    .into((ImageView) helper.getView(R.id.image));
    }
}
