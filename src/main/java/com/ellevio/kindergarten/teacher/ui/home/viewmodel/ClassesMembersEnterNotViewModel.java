/*
 * Issues the requests behind the pending-join screen: listing children waiting to enter a class,
 * approving or rejecting one, and fetching a count from getUnreadMessages. Each method builds a
 * parameter map and sends it through ApiService. The response is mapped with
 * createResponseTransformer, and the caller's observer is subscribed via RxUtils.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ContactModel;
import com.ellevio.kindergarten.teacher.model.NormalModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class ClassesMembersEnterNotViewModel extends BaseViewModel {
    /**
     * is_agree is passed through as an int with no range check, so the server alone decides how
     * each value is read.
     */
    public void reviewJoinRequest(int child_id, int is_agree, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("child_id", child_id);
        map.put("is_agree", is_agree);
        RxUtils.subscribe(ApiService.getInstance().agreeToClass(map).map(createResponseTransformer()), observer);
    }

    public void getPendingMembers(int class_id, BaseObserver<BaseModel<List<ContactModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        RxUtils.subscribe(ApiService.getInstance().getStayInClassContacts(map).map(createResponseTransformer()), observer);
    }

    /**
     * The map stays empty but is still passed, because getUnreadMessages takes a map argument.
     */
    public void getJoinRequestCount(BaseObserver<BaseModel<NormalModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getUnreadMessages(map).map(createResponseTransformer()), observer);
    }
}
