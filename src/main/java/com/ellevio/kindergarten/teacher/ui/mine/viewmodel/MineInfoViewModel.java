/*
 * Makes the account requests used by the "mine" screens: the profile, the Android feature-update
 * list, logout and feedback text. Every method builds a parameter map, calls one ApiService
 * endpoint, maps the response with createResponseTransformer and subscribes the caller's observer
 * through RxUtils, with nothing returned.
 */
package com.ellevio.kindergarten.teacher.ui.mine.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.FeaturesModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class MineInfoViewModel extends BaseViewModel {
    /*
     * 获取用户信息
     * */
    public void getUserInfo(BaseObserver<BaseModel<LoginModel>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance()
                        .getMyInfo(params)
                        .map(createResponseTransformer()),
                observer);
    }

    /*
     * 获取功能介绍列表
     * */
    public void getFeaturesList(BaseObserver<BaseModel<List<FeaturesModel>>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        // The only parameter is client, fixed to android.
        params.put("client", "android");
        RxUtils.subscribe(ApiService.getInstance()
                        .getUpdateFeatures(params)
                        .map(createResponseTransformer()),
                observer);
    }

    /*
     * 退出登录
     * */
    public void logout(BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance()
                        .logout(params)
                        .map(createResponseTransformer()),
                observer);
    }

    /*
     * 提交个人信息
     * */
    public void submitInfo(String content, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        // The text goes as content to the sendFeedback endpoint; it is not checked for null or
        // empty here.
        params.put("content", content);
        RxUtils.subscribe(ApiService.getInstance()
                        .sendFeedback(params)
                        .map(createResponseTransformer()),
                observer);
    }
}
