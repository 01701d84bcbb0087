/*
 * Fetches the children of a class and the details of one child. Each method builds a one-key
 * parameter map and subscribes the caller's observer to the transformed ApiService response.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ChildInfoModel;
import com.ellevio.kindergarten.teacher.model.ContactModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class ClassesMembersViewModel extends BaseViewModel {
    public void getChildInfo(int child_id, BaseObserver<BaseModel<ChildInfoModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("child_id", child_id);
        RxUtils.subscribe(ApiService.getInstance().getChildInfo(map).map(createResponseTransformer()), observer);
    }

    /**
     * Uses the same getChildList endpoint and class_id key as
     * ClassesAlbumViewModel.getClassContacts, and both expect List<ContactModel>.
     */
    public void getClassMembers(int class_id, BaseObserver<BaseModel<List<ContactModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        RxUtils.subscribe(ApiService.getInstance().getChildList(map).map(createResponseTransformer()), observer);
    }
}
