/*
 * First step of password recovery. The user enters a phone number, requests an SMS code, then
 * submits the code for checking. On success it opens ForgetPwdSetActivity with the phone number
 * under request code 1000. It closes itself when that screen returns result 1000. Text watchers
 * keep the two buttons enabled or disabled as the fields change, and every click listener funnels
 * into one onClick that branches on the view id. The countdown timer is bound to the get-code
 * button, is started only after the server accepts a send, and is cancelled in onDestroy.
 */
package com.ellevio.kindergarten.teacher.ui.login.activity;

import utils.CodeCountDownTimer;
import utils.ScreenUtils;
import utils.ToastUtils;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.ui.login.viewmodel.ForgetPwdViewModel;

import observer.BaseObserver;

public class ForgetPwdCheckActivity extends BaseActivity implements TextWatcher {

    private TextView titleView;
    private EditText phoneEdit;
    private Button getCodeButton;
    private EditText codeEdit;
    private Button submitButton;

    private View backView;
    private View getCodeView;
    private View submitView;

    private ForgetPwdViewModel viewModel;
    private CodeCountDownTimer countDownTimer;

    /**
     * Cached copies of the field text. updateButtons rewrites them on every edit, and onClick
     * re-reads them before use.
     */
    private String phone, code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd_check;
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(ForgetPwdViewModel.class);
    }

    @Override
    protected void initViews() {
        initView();
        titleView.setText("找回密码");
        // Counts down 60 seconds in one-second ticks on the get-code button.
        countDownTimer = new CodeCountDownTimer(getCodeButton, 60*1000, 1000);
        // This watcher enables the get-code button only at exactly 11 characters. The activity's
        // own watcher, added next, reaches the same state again in afterTextChanged after each
        // edit.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 11) {
                    getCodeButton.setEnabled(false);
                }else {
                    getCodeButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        phoneEdit = findViewById(R.id.edit_phone);
        getCodeButton = findViewById(R.id.btn_get_code);
        codeEdit = findViewById(R.id.edit_code);
        submitButton = findViewById(R.id.btn_submit);
        backView = findViewById(R.id.back_layout);
        // getCodeView and getCodeButton point to the same view, as do submitView and submitButton.
        getCodeView = findViewById(R.id.btn_get_code);
        submitView = findViewById(R.id.btn_submit);
        backView.setOnClickListener(this::onBackClick);
        getCodeView.setOnClickListener(this::onGetCodeClick);
        submitView.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Submit is enabled whenever both fields are non-empty, whether or not the phone is valid. For
     * example, phone "123" with code "4" enables submit but not get-code. onClick then rejects the
     * short phone with a toast.
     */
    private void updateButtons() {
        phone = phoneEdit.getText().toString();
        code = codeEdit.getText().toString();
        if (phone.length() == 11) {
            getCodeButton.setEnabled(true);
        }else {
            getCodeButton.setEnabled(false);
        }
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            submitButton.setEnabled(false);
        }else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Every branch checks its input before any network call. Each failed check shows a toast and
     * returns without making a request.
     */
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_layout) {
            finish();
        }else if (id == R.id.btn_get_code) {
            phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getString(R.string.phone_empty_hint));
                return;
            }
            if (!ScreenUtils.isPhone(phone)) {
                ToastUtils.showToast(getString(R.string.phone_invalid));
                return;
            }
            // The dialog stays up until onNext dismisses it.
            getDialog().show();
            viewModel.sendVerifyCode(phone, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel model) {
                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                    // A code of 0 means the server sent the SMS, so only then does the countdown
                    // start. Any other code shows the server's message and leaves the button
                    // usable.
                    if (model.getCode() == 0) {
                        countDownTimer.start();
                    }else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }
            });
        }else if (id == R.id.btn_submit) {
            phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getString(R.string.phone_empty_hint));
                return;
            }
            if (!ScreenUtils.isPhone(phone)) {
                ToastUtils.showToast(getString(R.string.phone_invalid));
                return;
            }
            code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(getString(R.string.code_empty_hint));
                return;
            }
            // Unlike the get-code branch, no loading dialog is shown for this request.
            viewModel.verifyCode(phone, code, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel model) {
                    if (model.getCode() == 0) {
                        Intent intent = new Intent(getContext(), ForgetPwdSetActivity.class);
                        // The phone field is read when the response arrives. An edit made while
                        // the request was in flight changes the number that gets passed on.
                        intent.putExtra("phone", ForgetPwdCheckActivity.this.phone);
                        // Request code 1000 is the value onActivityResult checks before finishing
                        // this screen.
                        startActivityForResult(intent, 1000);
                    }else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重置密码页成功返回后关闭本页
        if (requestCode == 1000 && resultCode == 1000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from ticking on the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * The click wrappers all delegate to onClick, which tells the buttons apart by view id.
     */
    private void onBackClick(View view) {
        onClick(view);
    }

    private void onGetCodeClick(View view) {
        onClick(view);
    }

    private void onSubmitClick(View view) {
        onClick(view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both edit fields share this watcher, so any change to either one refreshes both buttons.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateButtons();
    }

}
