/*
 * Lets a teacher write a comment for one task, or pick a preset one, and submit it. initData loads
 * the preset messages into a list, and tapping one copies its text into the edit box, replacing
 * whatever was typed. The submit button sends the edit box text along with the task id taken from
 * the intent. On success the screen returns result 1000 with status 1 and the submitted text,
 * which TaskDetailActivity reads to update itself. initData uses the view model that initViews
 * sets, so initViews has to run first.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.MessageModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.DpTaskViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.List;

import density.DensityUtils;

/**
 * 提交点评
 */
public class SubmitCommentActivity extends BaseActivity {

    private EditText contentEdit;
    private RecyclerView recyclerView;
    private TextView submitButton;

    private View backView;
    private View submitView;

    private DpTaskViewModel viewModel;

    /**
     * Read from the "id" extra, and 0 when the extra is absent; it is sent with the comment.
     */
    private int taskId;
    /**
     * Taken from the intent but only used as part of the result. It is set to 1 once a submit
     * succeeds.
     */
    private int status;
    /**
     * Text of the last submit attempt; it is returned to the caller as "text".
     */
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_comment;
    }

    @Override
    protected void initData() {
        // The list is set up only when the messages load with code 0. On any other code the
        // recycler gets no layout manager or adapter and so shows nothing, while typing a comment
        // still works.
        viewModel.getMessages(new BaseObserver<BaseModel<List<MessageModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<MessageModel>> listBaseModel) {
                if (listBaseModel.getCode() == 0) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1f), getResources().getColor(R.color.color_eeeeee, null)));
                    BaseQuickAdapter adapter = new MessageAdapter(R.layout.item_message, listBaseModel.getData());
                    adapter.setAnimationFirstOnly(true);
                    adapter.setAnimationEnable(true);
                    adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
                    // Reads the tapped message by position from the loaded data and overwrites the
                    // whole edit box with it.
                    adapter.setOnItemClickListener((itemAdapter, v, position) -> {
                        contentEdit.setText(listBaseModel.getData().get(position).getContent());
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    ToastUtils.showErrorToast(listBaseModel.getMsg());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        bindViews();

        viewModel = getViewModel(DpTaskViewModel.class);

        // Both extras are read here, before any click can happen, so handleClick always sees the
        // values from the caller.
        taskId = getIntent().getIntExtra("id", 0);
        status = getIntent().getIntExtra("status", 0);

        submitButton.setText("提交点评");
        submitButton.setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.compat_toolbar);
        ImageView backImage = findViewById(R.id.iv_title_back);
        FrameLayout backFrame = findViewById(R.id.layout_title_back_frame);
        TextView titleText = findViewById(R.id.tv_title);
        submitButton = findViewById(R.id.layout_title_right_button);
        RelativeLayout titleBar = findViewById(R.id.rl_title_bar);
        contentEdit = findViewById(R.id.et_comment);
        recyclerView = findViewById(R.id.recycler_view);
        backView = findViewById(R.id.layout_title_back_frame);
        submitView = findViewById(R.id.layout_title_right_button);
        backView.setOnClickListener(view -> handleClick(view));
        submitView.setOnClickListener(view -> handleClick(view));
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_back_frame:
                finish();
                break;
            case R.id.layout_title_right_button:
                content = contentEdit.getText().toString();
                // Only an empty box is refused. A comment made only of spaces counts as text and
                // is submitted.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请先填写点评内容");
                    return;
                }
                // Shown before the request and closed in onNext, whatever code comes back.
                getDialog().show();
                viewModel.submitClockInText(content, taskId, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<Object> objectBaseModel) {
                        if (getDialog() != null && getDialog().isShowing()) {
                            getDialog().dismiss();
                        }

                        if (objectBaseModel.getCode() == 0) {
                            // After a successful submit, status is set to 1 whatever value came
                            // in, and the caller uses that value to hide its comment button.
                            status = 1;

                            Intent intent = new Intent();
                            intent.putExtra("status", status);
                            intent.putExtra("text", content);
                            // The extras use the keys "status" and "text", which are the ones
                            // TaskDetailActivity.onActivityResult reads when the result code is
                            // 1000.
                            setResult(1000, intent);
                            finish();
                            ToastUtils.showToast("提交成功");
                        } else {
                            ToastUtils.showErrorToast(objectBaseModel.getMsg());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Binds each preset message's content into the single text view of item_message.
     */
    private class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {

        public MessageAdapter(int layoutResId, @Nullable List<MessageModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MessageModel item) {
            helper.setText(R.id.tv_message_text, item.getContent());
        }
    }

}
