/*
 * Changes the notification password after local checks. Back and submit both go through
 * handleClick, which branches on the view id. Submit hides the keyboard, then reads the three
 * fields in a fixed order and stops at the first failure with a toast: old password empty or
 * invalid, new password empty or invalid, confirmation empty, confirmation different from the new
 * one. Only when every check passes does it show the progress dialog and call updatePassword. A
 * code of 0 finishes the screen; any other code shows the server message.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import utils.ScreenUtils;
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
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.NotifyPwdViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

public class NotifyPwdSetActivity extends BaseActivity {
    private TextView titleView;
    private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
    private View backView, submitView;
    /**
     * Text snapshots taken at submit time. Each one is read only after the checks before it have
     * passed, so a later field is never read when an earlier one fails.
     */
    private String oldPwd, newPwd, confirmPwd;
    /**
     * Set in initData; a submit relies on it being assigned before the click.
     */
    private NotifyPwdViewModel viewModel;

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText(R.string.modify_notify_pwd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_pwd_set;
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        TextView rightText = findViewById(R.id.btn_right);
        RelativeLayout titleLayout = findViewById(R.id.rl_picture_title);
        oldPwdEdit = findViewById(R.id.et_old_pwd);
        newPwdEdit = findViewById(R.id.et_new_pwd);
        confirmPwdEdit = findViewById(R.id.et_new_pwd_again);
        Button submitButton = findViewById(R.id.btn_submit);
        backView = findViewById(R.id.btn_back);
        submitView = findViewById(R.id.btn_submit);
        // Both listeners go through handleClick, which tells back from submit by the view id.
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
                // The keyboard is hidden before validation, so it closes whether or not the checks
                // pass.
                ScreenUtils.hideKeyboard(getContext());
                oldPwd = oldPwdEdit.getText().toString();
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.show(getString(R.string.please_input_old_pwd));
                } else {
                    // Format rules come from ScreenUtils.isValidPassword. The same message is
                    // shown for an invalid old password and an invalid new one.
                    if (!ScreenUtils.isValidPassword(oldPwd)) {
                        ToastUtils.show(getString(R.string.notify_pwd_empty));
                    }else{
                        newPwd = newPwdEdit.getText().toString();
                        if (TextUtils.isEmpty(newPwd)) {
                            ToastUtils.show(getString(R.string.mine_new_pwd_hint));
                        } else {
                            if (!ScreenUtils.isValidPassword(newPwd)) {
                                ToastUtils.show(getString(R.string.notify_pwd_empty));
                            } else {
                                // The confirmation is read only after the new password has passed
                                // both its checks.
                                confirmPwd = confirmPwdEdit.getText().toString();
                                if (TextUtils.isEmpty(confirmPwd)) {
                                    ToastUtils.show(getString(R.string.please_input_confirm_pwd));
                                } else {
                                    // The confirmation is not format-checked on its own; being
                                    // equal to the already valid new password is enough. equals
                                    // compares exactly, so "abc1" and "abc1 " count as different.
                                    if (!newPwd.equals(confirmPwd)) {
                                        ToastUtils.show(getString(R.string.two_pwd_not_matched));
                                    } else {
                                        getDialog().show();
                                        // All three values are sent, even though confirmPwd equals
                                        // newPwd at this point.
                                        viewModel.updatePassword(oldPwd, newPwd, confirmPwd, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                                            @Override
                                            public void onNext(BaseModel<Object> model) {
                                                // Closes the dialog opened just before the request,
                                                // guarding against one that is already gone.
                                                if (getDialog() != null && getDialog().isShowing()) {
                                                    getDialog().dismiss();
                                                }
                                                // Success shows the confirmation toast and closes
                                                // the screen. On any other code the fields keep
                                                // their text so the user can correct and resubmit.
                                                if (model.getCode() == 0) {
                                                    ToastUtils.showSuccess(getString(R.string.modify_pwd_success));
                                                    finish();
                                                } else {
                                                    ToastUtils.show(model.getMsg());
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(NotifyPwdViewModel.class);
    }
}
