/*
 * Collects free-text feedback and sends it through MineInfoViewModel. The back and submit buttons
 * both go to one click handler that branches on the view id. Submit rejects an empty box;
 * otherwise it shows the base activity's progress dialog and calls submitInfo with an observer
 * tied to the activity's disposable list. When the response arrives, the dialog is dismissed. A
 * code of 0 closes the screen, and any other code shows the server's message.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import utils.ToastUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.MineInfoViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

public class FeedBackActivity extends BaseActivity {
    private TextView titleView;
    private EditText feedbackEdit;
    /**
     * Assigned only in initData, so the submit path depends on initData having run before the user
     * can tap submit.
     */
    private MineInfoViewModel viewModel;
    private View backView;
    private View submitView;
    @Override
    protected void initViews() {
        bindViews();
        titleView.setText("意见反馈");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        TextView rightText = findViewById(R.id.btn_right);
        RelativeLayout titleLayout = findViewById(R.id.rl_picture_title);
        feedbackEdit = findViewById(R.id.et_feedback);
        Button submitButton = findViewById(R.id.btn_submit);
        backView = findViewById(R.id.btn_back);
        submitView = findViewById(R.id.btn_submit);
        // Both listeners funnel into handleClick, which picks the action from the clicked view's
        // id, so these ids must match its switch cases.
        backView.setOnClickListener(v -> onBackClick(v));
        submitView.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onBackClick(View v) {
        handleClick(v);
    }

    private void onSubmitClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // Only zero-length text is rejected; input made only of spaces passes this check
                // and is sent as typed.
                if(TextUtils.isEmpty(feedbackEdit.getText().toString())){
                    ToastUtils.show("请先输入反馈内容");
                }else{
                    getDialog().show();
                    // The observer is registered with the activity's disposable list, the same
                    // pattern every request on these screens follows.
                    viewModel.submitInfo(feedbackEdit.getText().toString(), new BaseObserver<BaseModel<Object>>(getDisposableList()){
                        @Override
                        public void onNext(BaseModel<Object> model) {
                            // The null and isShowing check lets the response close the dialog
                            // opened before the request without acting on a dialog that is already
                            // gone.
                            if(getDialog()!=null && getDialog().isShowing()){
                                getDialog().dismiss();
                            }
                            // A code of 0 counts as success; for any other code the server's msg
                            // is shown and the typed text stays in place for another try.
                            if(model.getCode()==0){
                                ToastUtils.showSuccess("提交成功");
                                finish();
                            }else{
                                ToastUtils.show(model.getMsg());
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(MineInfoViewModel.class);
    }
}
