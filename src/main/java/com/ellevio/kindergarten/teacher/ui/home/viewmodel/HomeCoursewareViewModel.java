/*
 * Lists, uploads, deletes and assigns courseware for a class. The list, delete and assign calls
 * send parameter maps. The upload builds one multipart form body carrying the title, the class id
 * and the file. Each response goes through createResponseTransformer and is subscribed with the
 * caller's observer through RxUtils.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.CoursewareListModel;
import com.ellevio.kindergarten.teacher.model.HomeCoursewareListModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HomeCoursewareViewModel extends BaseViewModel {
    public void getCoursewareList(int class_id, int page, BaseObserver<BaseModel<List<CoursewareListModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getBranchWareList(map).map(createResponseTransformer()), observer);
    }

    /**
     * text is sent as the title field, and classId as a decimal string, so 7 becomes class_id="7".
     * file supplies only the part's file name; the bytes come from type.
     */
    public void uploadCourseware(int classId, String text, File file, RequestBody type, BaseObserver<BaseModel<Object>> observer) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), type);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("title", text)
                .addFormDataPart("class_id", String.valueOf(classId))
                .addPart(part)
                .build();
        RxUtils.subscribe(ApiService.getInstance().uploadClassWare(body).map(createResponseTransformer()), observer);
    }

    /**
     * Only ware_id is sent and no class is named, so this request does not scope the deletion to a
     * class.
     */
    public void deleteCourseware(int ware_id, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ware_id", ware_id);
        RxUtils.subscribe(ApiService.getInstance().deleteWare(map).map(createResponseTransformer()), observer);
    }

    /**
     * The single ware_id string goes out under the plural key ware_ids. Whatever the caller
     * passes, such as a joined list, is sent as is.
     */
    public void assignCoursewareToClass(String ware_id, int class_id, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ware_ids", ware_id);
        map.put("class_id", class_id);
        RxUtils.subscribe(ApiService.getInstance().addLibraryToClass(map).map(createResponseTransformer()), observer);
    }

    /**
     * index is 2 on every call. page comes before class_id in the arguments, and perpage is 20.
     */
    public void getHomeCoursewareList(int page, int class_id, BaseObserver<BaseModel<List<HomeCoursewareListModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("index", 2);
        map.put("class_id", class_id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getWareList(map).map(createResponseTransformer()), observer);
    }
}
