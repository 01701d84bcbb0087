/*
 * Handles the logout reply for DestroyActivity. Code 0 leaves for the login screen through
 * ScreenUtils.exitToLogin, and any other code toasts the server's message.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import utils.ScreenUtils;
import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import io.reactivex.disposables.CompositeDisposable;

import observer.BaseObserver;

class LogoutObserver extends BaseObserver<BaseModel<Object>> {
  LogoutObserver(DestroyActivity activity, CompositeDisposable disposable) {
    super(disposable);
  }

  @Override
  public void onNext(BaseModel<Object> model) {
    if (model.getCode() == 0) {
      ScreenUtils.exitToLogin();
    }else {
      ToastUtils.show(model.getMsg());
    }
  }
}
