/*
 * Makes the class-related server calls for the "mine" screens. Each method builds a parameter map,
 * calls one ApiService endpoint, maps the response through createResponseTransformer from
 * BaseViewModel and passes the stream and the caller's observer to RxUtils.subscribe. Nothing is
 * returned, so results and errors reach only that observer, and the view model keeps no state
 * between calls.
 */
package com.ellevio.kindergarten.teacher.ui.mine.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClassesInfoModel;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;
import com.ellevio.kindergarten.teacher.model.NormalModel;
import com.ellevio.kindergarten.teacher.model.VCInfoModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class ClassesViewModel extends BaseViewModel {
    /*
     * 获取班级列表
     * */
    public void getClassesList(BaseObserver<BaseModel<List<ClassesListModel>>> observer) {
        // The class list request sends an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance()
                        .getClassList(params)
                        .map(createResponseTransformer()),
                observer);
    }

    /*
     * 获取班级信息
     * */
    public void getClassInfo(int classId, BaseObserver<BaseModel<ClassesInfoModel>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        // classId is not checked; any int, including 0 or a negative number, is sent as class_id.
        params.put("class_id", classId);
        RxUtils.subscribe(ApiService.getInstance()
                        .getClassInfo(params)
                        .map(createResponseTransformer()),
                observer);
    }

    /*
     * 获取常规班级
     * */
    public void getNormalInfo(BaseObserver<BaseModel<NormalModel>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        // The NormalModel comes from the getSStatus endpoint, called with no parameters.
        RxUtils.subscribe(ApiService.getInstance()
                        .getSStatus(params)
                        .map(createResponseTransformer()),
                observer);
    }

    /*
     * 获取VC信息
     * */
    public void getVCInfo(BaseObserver<BaseModel<VCInfoModel>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance()
                        .getHomeVideoCourseInfo(params)
                        .map(createResponseTransformer()),
                observer);
    }

    /*
     * 切换班级
     * */
    public void changeClass(int classId, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        // Uses the same class_id key as getClassInfo; the data is typed as Object, so the observer
        // judges the result from the BaseModel wrapper, such as its code.
        params.put("class_id", classId);
        RxUtils.subscribe(ApiService.getInstance()
                        .changeClass(params)
                        .map(createResponseTransformer()),
                observer);
    }
}
