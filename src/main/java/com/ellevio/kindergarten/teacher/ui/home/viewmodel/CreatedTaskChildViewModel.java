/*
 * Lists, inspects and revokes tasks already assigned to a class, and pages clock-in records for
 * one child on one task. Each of the three read requests is paged with perpage fixed at 20. Every
 * response goes through createResponseTransformer before RxUtils.subscribe attaches the caller's
 * observer.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClockInDetailModel;
import com.ellevio.kindergarten.teacher.model.CreatedTaskChildDetailModel;
import com.ellevio.kindergarten.teacher.model.TaskChildCreatedModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class CreatedTaskChildViewModel extends BaseViewModel {
    /**
     * The class id is sent under the key class_id.
     */
    public void getCreatedTasks(int class_id, int page, BaseObserver<BaseModel<List<TaskChildCreatedModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getAssignedPcTasks(map).map(createResponseTransformer()), observer);
    }

    /**
     * id and child_id are sent together to getChildTaskInfo; for page 2 the map holds id,
     * child_id, page=2, perpage=20.
     */
    public void getClockInRecords(int id, int child_id, int page, BaseObserver<BaseModel<List<ClockInDetailModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("child_id", child_id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getChildTaskInfo(map).map(createResponseTransformer()), observer);
    }

    /**
     * Deletion goes through the revokeTask endpoint with only id. Nothing in this class caches
     * tasks, so a list the caller already holds is not changed by this call.
     */
    public void deleteCreatedTask(int id, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RxUtils.subscribe(ApiService.getInstance().revokeTask(map).map(createResponseTransformer()), observer);
    }

    /**
     * Although the result is a single CreatedTaskChildDetailModel, it is still requested with page
     * and perpage=20.
     */
    public void getCreatedTaskDetail(int id, int page, BaseObserver<BaseModel<CreatedTaskChildDetailModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getTaskInfo(map).map(createResponseTransformer()), observer);
    }
}
