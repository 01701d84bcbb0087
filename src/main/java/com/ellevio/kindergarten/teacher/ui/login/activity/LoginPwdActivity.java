/*
 * Password login screen. The login button stays enabled while both fields are non-empty. On click
 * the phone and password are checked, a loading dialog is shown and LoginViewModel.login is
 * called. On code 0 it registers the user id as the push alias, saves the user, opens MainActivity
 * and finishes. The forgot-password link opens ForgetPwdCheckActivity and leaves this screen in
 * place.
 */
package com.ellevio.kindergarten.teacher.ui.login.activity;

import utils.ScreenUtils;
import utils.SpUtils;
import utils.ToastUtils;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;
import com.ellevio.kindergarten.teacher.ui.MainActivity;
import com.ellevio.kindergarten.teacher.ui.login.viewmodel.LoginViewModel;

import observer.BaseObserver;

public class LoginPwdActivity extends BaseActivity implements TextWatcher {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;

    private View forgetPwdView;
    private View loginView;

    private LoginViewModel viewModel;

    private String phone, password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_pwd;
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(LoginViewModel.class);
    }

    @Override
    protected void initViews() {
        initView();
        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
    }

    private void initView() {
        ImageView ivBg = findViewById(R.id.iv_bg);
        phoneEdit = findViewById(R.id.edit_phone);
        passwordEdit = findViewById(R.id.edit_password);
        TextView forgetView = findViewById(R.id.tv_forget);
        loginButton = findViewById(R.id.btn_submit);
        // forgetPwdView and loginView point to the same views looked up just above, so the click
        // listeners land on those views.
        forgetPwdView = findViewById(R.id.tv_forget);
        loginView = findViewById(R.id.btn_submit);
        forgetPwdView.setOnClickListener(this::onForgetClick);
        loginView.setOnClickListener(this::onLoginClick);
    }

    /**
     * This only checks that both fields are non-empty. Format rules are applied when the login
     * button is clicked.
     */
    private void updateButton() {
        phone = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
        }else {
            loginButton.setEnabled(true);
        }
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_forget) {
            // This screen is not finished here, so backing out of recovery returns to login.
            startActivity(new Intent(getContext(), ForgetPwdCheckActivity.class));
        }else if (id == R.id.btn_submit) {
            // The checks run in this order: phone empty, phone format, password empty, password
            // format. The first failure shows its toast and stops before any request.
            phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getString(R.string.phone_empty_hint));
                return;
            }
            if (!ScreenUtils.isPhone(phone)) {
                ToastUtils.showToast(getString(R.string.phone_invalid));
                return;
            }
            password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(getString(R.string.pwd_empty_hint));
                return;
            }
            if (!ScreenUtils.isPassword(password)) {
                ToastUtils.showToast(getString(R.string.pwd_hint));
                return;
            }
            getDialog().show();
            viewModel.login(phone, password, new BaseObserver<BaseModel<LoginModel>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<LoginModel> model) {
                    // The loading dialog shown before the request is dismissed here, before the
                    // result is handled.
                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                    if (model.getCode() == 0) {
                        // The JPush alias is the user's id as a string, set with sequence 1. This
                        // relies on getData() being non-null whenever the code is 0.
                        JPushInterface.setAlias(getApplicationContext(), 1, String.valueOf(model.getData().getId()));
                        // The user is saved before MainActivity is started.
                        SpUtils.saveUser(model.getData());
                        startActivity(new Intent(getContext(), MainActivity.class));
                        // Finishing removes the login screen from the back stack, so back from
                        // MainActivity does not return to it.
                        finish();
                    }else {
                        ToastUtils.showToast(model.getMsg());
                    }
                }
            });
        }
    }

    private void onForgetClick(View view) {
        onClick(view);
    }

    private void onLoginClick(View view) {
        onClick(view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both fields share this watcher, so an edit to either one re-evaluates the login button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateButton();
    }

}
