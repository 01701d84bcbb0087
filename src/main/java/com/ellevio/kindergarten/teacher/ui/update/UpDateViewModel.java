/*
 * Asks the server for version information and passes the result to the caller's observer. Each
 * response is first mapped through the base class's createResponseTransformer.
 */
package com.ellevio.kindergarten.teacher.ui.update;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.UpDateModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.Map;

public class UpDateViewModel extends BaseViewModel {

    /**
     * 升级
     */
    public void checkUpdate(BaseObserver<BaseModel<UpDateModel>> observer) {
        // The map stays empty, so the request carries no extra parameters.
        Map<String, Object> params = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getVersionInfo(params)
                        .map(createResponseTransformer()),
                observer);
    }
}
