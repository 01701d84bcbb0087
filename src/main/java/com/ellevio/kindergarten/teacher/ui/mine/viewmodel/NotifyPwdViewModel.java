/*
 * Sends a password change: the old password, the new one and its confirmation go in one map to the
 * forgetPassword endpoint, and the result reaches the caller's observer through RxUtils.
 */
package com.ellevio.kindergarten.teacher.ui.mine.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;

public class NotifyPwdViewModel extends BaseViewModel {
    public void updatePassword(String oldPwd, String newPwd, String conNewPwd, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        // newPwd and conNewPwd are not compared here; both are sent as given.
        params.put("oldPassword", oldPwd);
        params.put("password", newPwd);
        params.put("ConPassword", conNewPwd);
        RxUtils.subscribe(ApiService.getInstance()
                        .forgetPassword(params)
                        .map(createResponseTransformer()),
                observer);
    }
}
