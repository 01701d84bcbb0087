/*
 * Fetches kindergarten details for the caller's observer: an empty parameter map goes to the
 * getBranchInfo endpoint, and the response is mapped by createResponseTransformer and subscribed
 * through RxUtils.
 */
package com.ellevio.kindergarten.teacher.ui.mine.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.KindergartenInfoModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;

public class KindergartenInfoViewModel extends BaseViewModel {
    /*
     * 获取幼儿园信息
     * */
    public void getKindergartenInfo(BaseObserver<BaseModel<KindergartenInfoModel>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance()
                        .getBranchInfo(params)
                        .map(createResponseTransformer()),
                observer);
    }
}
