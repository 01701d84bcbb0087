/*
 * Sends the phone number and password as a parameter map to the login request and hands the mapped
 * answer to the given observer. RxUtils.subscribe connects the request to the observer, and the
 * map step runs before the observer receives anything.
 */
package com.ellevio.kindergarten.teacher.ui.login.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;

/**
 * Screen model for the password login. The response passes through createResponseTransformer,
 * which stores the token it carries.
 */
public class LoginViewModel extends BaseViewModel {

  public LoginViewModel() {
  }

  public void login(String phone, String password,
      BaseObserver<BaseModel<LoginModel>> observer) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("phone", phone);
    params.put("password", password);
    RxUtils.subscribe(ApiService.getApi().login(params)
            .map(createResponseTransformer()),
        observer);
  }
}
