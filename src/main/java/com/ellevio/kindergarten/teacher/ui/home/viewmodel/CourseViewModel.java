/*
 * Loads ranking lists and video course data for the course screens. The seven ranking methods
 * differ only in the ApiService endpoint they call: each sends an empty map and expects
 * List<ClassesRankModel>. The three course methods send an id, and in one case a type, to select
 * what the server returns. All responses pass through createResponseTransformer before
 * RxUtils.subscribe attaches the caller's observer.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClassesRankModel;
import com.ellevio.kindergarten.teacher.model.CourseContentModel;
import com.ellevio.kindergarten.teacher.model.CourseDetailDetailModel;
import com.ellevio.kindergarten.teacher.model.TabModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class CourseViewModel extends BaseViewModel {
    /**
     * No parameter is sent, so nothing in this call selects a class or period. What the list
     * covers is decided by the endpoint alone.
     */
    public void getAllRanking(BaseObserver<BaseModel<List<ClassesRankModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getAllRanking(map).map(createResponseTransformer()), observer);
    }

    public void getBadgeRanking(BaseObserver<BaseModel<List<ClassesRankModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getBadgeRanking(map).map(createResponseTransformer()), observer);
    }

    /**
     * The candy and coins rankings each come in an all variant and a day variant. Each variant is
     * its own endpoint, with no parameter to switch between them.
     */
    public void getCandyAllRanking(BaseObserver<BaseModel<List<ClassesRankModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getCandyAllRanking(map).map(createResponseTransformer()), observer);
    }

    public void getCandyDayRanking(BaseObserver<BaseModel<List<ClassesRankModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getCandyDayRanking(map).map(createResponseTransformer()), observer);
    }

    public void getCoinsAllRanking(BaseObserver<BaseModel<List<ClassesRankModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getCoinsAllRanking(map).map(createResponseTransformer()), observer);
    }

    public void getCoinsDayRanking(BaseObserver<BaseModel<List<ClassesRankModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getCoinsDayRanking(map).map(createResponseTransformer()), observer);
    }

    public void getDayRanking(BaseObserver<BaseModel<List<ClassesRankModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getDayRanking(map).map(createResponseTransformer()), observer);
    }

    /**
     * id and type are sent together to getVideoCourseInfo, and the result is typed as a list of
     * CourseDetailDetailModel rather than a single object.
     */
    public void getCourseDetails(int id, int type, BaseObserver<BaseModel<List<CourseDetailDetailModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        RxUtils.subscribe(ApiService.getInstance().getVideoCourseInfo(map).map(createResponseTransformer()), observer);
    }

    /**
     * Takes no arguments; the catalogue request carries an empty map.
     */
    public void getCourseContents(BaseObserver<BaseModel<List<CourseContentModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getVideoCourseCatalogue(map).map(createResponseTransformer()), observer);
    }

    /**
     * Sends only id; whatever getVideoCourseTypes returns for it arrives as a TabModel list.
     */
    public void getCourseTabs(int id, BaseObserver<BaseModel<List<TabModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RxUtils.subscribe(ApiService.getInstance().getVideoCourseTypes(map).map(createResponseTransformer()), observer);
    }
}
