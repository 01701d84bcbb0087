/*
 * Binds each MessageModel row to the item layout given to the constructor, writing its title, time
 * and content into the views with the matching ids.
 */
package com.ellevio.kindergarten.teacher.ui.message.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.MessageModel;

import java.util.List;

public class FragmentMessageAdapter extends BaseQuickAdapter<MessageModel,
    BaseViewHolder> {

  public FragmentMessageAdapter(int layout, @Nullable List<MessageModel> data) {
    super(layout, data);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, MessageModel model) {
    helper.setText(R.id.title, model.getTitle());
    helper.setText(R.id.time,
        model.getCtime());
    // ctime is shown exactly as the model returns it, with no date formatting applied here.
    helper.setText(R.id.content, model.getContent());
  }
}
