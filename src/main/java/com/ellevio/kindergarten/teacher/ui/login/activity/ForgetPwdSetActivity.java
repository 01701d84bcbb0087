/*
 * Second step of password recovery. It takes the phone number from the "phone" intent extra and
 * has the user type a new password twice. After checks it calls resetPassword. On success it sets
 * result 1000 and finishes, which lets ForgetPwdCheckActivity close as well. The submit button
 * only tracks whether both fields are non-empty. Format and match checks happen at click time.
 */
package com.ellevio.kindergarten.teacher.ui.login.activity;

import utils.ScreenUtils;
import utils.ToastUtils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.ui.login.viewmodel.ForgetPwdViewModel;

import observer.BaseObserver;

public class ForgetPwdSetActivity extends BaseActivity implements TextWatcher {

    private TextView titleView;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button submitButton;

    private View backView;
    private View submitView;

    private ForgetPwdViewModel viewModel;

    private String phone, password, confirmPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd_set;
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(ForgetPwdViewModel.class);
    }

    @Override
    protected void initViews() {
        initView();
        titleView.setText("找回密码");
        // getStringExtra returns null when the extra is absent. That null would be passed on to
        // resetPassword unchanged.
        phone = getIntent().getStringExtra("phone");
        passwordEdit.addTextChangedListener(this);
        confirmEdit.addTextChangedListener(this);
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        passwordEdit = findViewById(R.id.edit_password);
        confirmEdit = findViewById(R.id.edit_confirm_password);
        submitButton = findViewById(R.id.btn_submit);
        backView = findViewById(R.id.back_layout);
        submitView = findViewById(R.id.btn_submit);
        backView.setOnClickListener(this::onBackClick);
        submitView.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Enabling here needs only non-empty text. A password that fails ScreenUtils.isPassword still
     * enables the button and is rejected in onClick.
     */
    private void updateButton() {
        password = passwordEdit.getText().toString();
        confirmPassword = confirmEdit.getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            submitButton.setEnabled(false);
        }else {
            submitButton.setEnabled(true);
        }
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_layout) {
            finish();
        }else if (id == R.id.btn_submit) {
            // The checks run in this order: password empty, password format, confirmation empty,
            // then match. Only the first field is checked for format, and the confirmation passes
            // only by equaling it.
            password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(getString(R.string.pwd_empty_hint));
                return;
            }
            if (!ScreenUtils.isPassword(password)) {
                ToastUtils.showToast(getString(R.string.pwd_hint));
                return;
            }
            confirmPassword = confirmEdit.getText().toString();
            if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtils.showToast(getString(R.string.confirm_pwd_empty_hint));
                return;
            }
            // String.equals is an exact, case-sensitive comparison, so "Abc123" and "abc123" count
            // as different.
            if (!password.equals(confirmPassword)) {
                ToastUtils.showToast(getString(R.string.pwd_not_consistency));
                return;
            }
            getDialog().show();
            // The password and its confirmation are both sent, even though they are equal by this
            // point.
            viewModel.resetPassword(phone, password, confirmPassword, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel model) {
                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                    if (model.getCode() == 0) {
                        ToastUtils.showSuccess("已重置密码");
                        // Result code 1000, together with request code 1000, is what
                        // ForgetPwdCheckActivity checks before finishing itself.
                        ForgetPwdSetActivity.this.setResult(1000);
                        ForgetPwdSetActivity.this.finish();
                    }else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }
            });
        }
    }

    private void onBackClick(View view) {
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

    @Override
    public void afterTextChanged(Editable s) {
        updateButton();
    }

}
