/*
 * Builds request parameters for the course screens and hands each ApiService call to
 * RxUtils.subscribe together with the caller's observer. Every method first maps the response
 * through createResponseTransformer, so observers receive the transformed BaseModel rather than
 * the raw response.
 */
package com.ellevio.kindergarten.teacher.ui.course.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.AuxiliaryCourseModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.SelectModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class AuxiliaryCourseViewModel extends BaseViewModel {

    public void loadCourseDetail(int co_id, BaseObserver<BaseModel<AuxiliaryCourseModel>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("co_id", co_id);
        RxUtils.subscribe(ApiService.getInstance().getCourseInfo(params).map(createResponseTransformer()), observer);
    }

    public void loadGradeSelects(BaseObserver<BaseModel<List<SelectModel>>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        // Grades and fields are requested with an empty parameter map, so these lists do not
        // depend on any current selection.
        RxUtils.subscribe(ApiService.getInstance().searchGrades(params).map(createResponseTransformer()), observer);
    }

    public void loadFieldSelects(BaseObserver<BaseModel<List<SelectModel>>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().searchFields(params).map(createResponseTransformer()), observer);
    }

    public void searchCourses(String search, int field_id, int grade_id, BaseObserver<BaseModel<List<AuxiliaryCourseModel>>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        // The keys search, field_id and grade_id are always sent, even for an empty search or an
        // id of 0. For example, the fragment's first load sends its search key as an empty string.
        params.put("search", search);
        params.put("field_id", field_id);
        params.put("grade_id", grade_id);
        RxUtils.subscribe(ApiService.getInstance().getMyCourses(params).map(createResponseTransformer()), observer);
    }
}
