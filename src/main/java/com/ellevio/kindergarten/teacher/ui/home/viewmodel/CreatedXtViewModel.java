/*
 * Handles work books already created for a class: listing them, paging the details of one by
 * status, revoking one and reading its withdraw information. Each request is built as a parameter
 * map and sent through ApiService. The response is mapped by createResponseTransformer and
 * subscribed with the caller's observer.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.CreatedRevokeModel;
import com.ellevio.kindergarten.teacher.model.WorkBookCreatedModel;
import com.ellevio.kindergarten.teacher.model.WorkBookDetailModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class CreatedXtViewModel extends BaseViewModel {
    /**
     * status is forwarded untouched alongside teacher_exercise_id, so one method serves every
     * status value, and perpage stays at 20.
     */
    public void getCreatedWorkBookDetails(int teacher_exercise_id, int status, int page, BaseObserver<BaseModel<List<WorkBookDetailModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("teacher_exercise_id", teacher_exercise_id);
        map.put("status", status);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getExerciseInfo(map).map(createResponseTransformer()), observer);
    }

    public void getCreatedWorkBooks(int class_id, int page, BaseObserver<BaseModel<List<WorkBookCreatedModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getExerciseList(map).map(createResponseTransformer()), observer);
    }

    /**
     * Revocation sends its id under the key id, while getRevokeInfo writes its id under
     * teacher_exercise_id.
     */
    public void cancelCreatedWorkBook(int id, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RxUtils.subscribe(ApiService.getInstance().revokeTextbook(map).map(createResponseTransformer()), observer);
    }

    /**
     * The parameter named id is written under teacher_exercise_id, the same key
     * getCreatedWorkBookDetails uses.
     */
    public void getRevokeInfo(int id, BaseObserver<BaseModel<CreatedRevokeModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("teacher_exercise_id", id);
        RxUtils.subscribe(ApiService.getInstance().getWithdrawExerciseInfo(map).map(createResponseTransformer()), observer);
    }
}
