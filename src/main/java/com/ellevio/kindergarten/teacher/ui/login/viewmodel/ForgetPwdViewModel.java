/*
 * Sends the three password-reset requests for a phone number: request an SMS code, check the code
 * the user typed, then set the new password. Each method puts its fields into a string-keyed map
 * and passes the API call through the base view model's response transformer. It then hands the
 * call to RxUtils.subscribe with the caller's observer, so results come back only through that
 * observer.
 */
package com.ellevio.kindergarten.teacher.ui.login.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;

public class ForgetPwdViewModel extends BaseViewModel {

  public ForgetPwdViewModel() {
  }

  public void sendVerifyCode(String phone, BaseObserver<BaseModel<Object>> observer) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("phone", phone);
    RxUtils.subscribe(ApiService.getApi().sendSmsCode(params)
            .map(createResponseTransformer()),
        observer);
  }

  public void verifyCode(String phone, String code,
      BaseObserver<BaseModel<Object>> observer) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("phone", phone);
    params.put("code", code);
    RxUtils.subscribe(ApiService.getApi().checkCode(params)
            .map(createResponseTransformer()),
        observer);
  }

  public void resetPassword(String phone, String password,
      String confirm, BaseObserver<BaseModel<Object>> observer) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("phone", phone);
    params.put("password", password);
    // The confirmation is sent as its own field, check_password. It is not compared with password
    // here.
    params.put("check_password", confirm);
    RxUtils.subscribe(ApiService.getApi().resetPassword(params)
            .map(createResponseTransformer()),
        observer);
  }
}
