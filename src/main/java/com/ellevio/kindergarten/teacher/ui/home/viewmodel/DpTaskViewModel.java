/*
 * Backs the Dp task screens: paged task lists per class and status, comment lists, three kinds of
 * detail record, and remarks sent as text, as a file, or as both. Text-only remarks go as a
 * parameter map. Any remark carrying a file is assembled as one multipart form body, so its fields
 * and the file travel in a single request. Exercise remarks use the Textbook endpoints keyed by
 * exercise_id, while clock-in text uses sendTaskVoiceRemark keyed by clock_id. Every response
 * passes through createResponseTransformer before RxUtils.subscribe attaches the caller's
 * observer.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.DpTaskModel;
import com.ellevio.kindergarten.teacher.model.ExpansionResultModel;
import com.ellevio.kindergarten.teacher.model.ExpansionThinkingModel;
import com.ellevio.kindergarten.teacher.model.MessageModel;
import com.ellevio.kindergarten.teacher.model.TaskDetailModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DpTaskViewModel extends BaseViewModel {
    /**
     * The empty map sends no task or class filter.
     */
    public void getMessages(BaseObserver<BaseModel<List<MessageModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        RxUtils.subscribe(ApiService.getInstance().getActivityComments(map).map(createResponseTransformer()), observer);
    }

    /**
     * The arguments come in the order page, class_id, status. The map is filled in another order,
     * but HashMap keeps no insertion order anyway, so only the keys matter.
     */
    public void getDpTasks(int page, int class_id, int status, BaseObserver<BaseModel<List<DpTaskModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("status", status);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getRemarkNotices(map).map(createResponseTransformer()), observer);
    }

    public void getTaskMessages(int id, BaseObserver<BaseModel<List<MessageModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RxUtils.subscribe(ApiService.getInstance().getTaskComments(map).map(createResponseTransformer()), observer);
    }

    /**
     * getTaskDetail, getExpansionResult and getExpansionThinking each send just id and differ only
     * in endpoint and result model.
     */
    public void getTaskDetail(int id, BaseObserver<BaseModel<TaskDetailModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RxUtils.subscribe(ApiService.getInstance().getTaskRemarkInfo(map).map(createResponseTransformer()), observer);
    }

    public void getExpansionResult(int id, BaseObserver<BaseModel<ExpansionResultModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RxUtils.subscribe(ApiService.getInstance().getTeachRemarkInfo(map).map(createResponseTransformer()), observer);
    }

    public void getExpansionThinking(int id, BaseObserver<BaseModel<ExpansionThinkingModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RxUtils.subscribe(ApiService.getInstance().getThinkRemarkInfo(map).map(createResponseTransformer()), observer);
    }

    /**
     * Form fields are strings, so id goes through String.valueOf: id 42 becomes the field
     * exercise_id="42". The file part uses the form name files, takes its file name from file and
     * its bytes from type. MultipartBody.FORM makes the body multipart/form-data.
     */
    public void uploadTaskFile(int id, File file, RequestBody type, BaseObserver<BaseModel<Object>> observer) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), type);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("exercise_id", String.valueOf(id))
                .addPart(part)
                .build();
        RxUtils.subscribe(ApiService.getInstance().uploadTextbookVoiceRemark(body).map(createResponseTransformer()), observer);
    }

    /**
     * Text-only path: text and exercise_id go as a map to sendTextbookVoiceRemark. This is a
     * different endpoint from the two file variants, which both post to uploadTextbookVoiceRemark.
     */
    public void submitTaskText(String text, int id, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", text);
        map.put("exercise_id", id);
        RxUtils.subscribe(ApiService.getInstance().sendTextbookVoiceRemark(map).map(createResponseTransformer()), observer);
    }

    /**
     * Builds the same body as uploadTaskFile plus a text field. Parts are added in the order text,
     * exercise_id, files, and the built body keeps that order.
     */
    public void submitTaskTextWithFile(String text, int id, File file, RequestBody type, BaseObserver<BaseModel<Object>> observer) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), type);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("text", text)
                .addFormDataPart("exercise_id", String.valueOf(id))
                .addPart(part)
                .build();
        RxUtils.subscribe(ApiService.getInstance().uploadTextbookVoiceRemark(body).map(createResponseTransformer()), observer);
    }

    /**
     * The id is sent under clock_id rather than exercise_id, and to sendTaskVoiceRemark instead of
     * the Textbook endpoints.
     */
    public void submitClockInText(String text, int id, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", text);
        map.put("clock_id", id);
        RxUtils.subscribe(ApiService.getInstance().sendTaskVoiceRemark(map).map(createResponseTransformer()), observer);
    }
}
