/*
 * Wraps the task endpoints of ApiService: submitting a task, fetching a page of task templates,
 * and uploading one or several files. Each method builds its request and maps the response through
 * createResponseTransformer() from BaseViewModel. It then hands the stream to RxUtils.subscribe
 * with the observer the caller supplies, so results reach the caller only through that observer.
 * No state is kept between calls.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import app.network.ApiService;
import app.network.RxUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.TaskModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;

import observer.BaseObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TaskChildViewModel extends BaseViewModel {

    /**
     * 提交任务
     */
    public void submitTask(int classId, String name, String introduce, int dayNum, String fileIds, BaseObserver<BaseModel<UploadPicModel>> observer) {
        // fileIds is forwarded as one string exactly as given, so any joining of several ids must
        // already be done by the caller.
        RxUtils.subscribe(ApiService.getInstance().addPcTask(classId, name, introduce, dayNum, fileIds)
                .map(createResponseTransformer()), observer);
    }

    /**
     * 任务列表
     * page 页码
     */
    public void getTaskList(int page, BaseObserver<BaseModel<List<TaskModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The page size is fixed at 20, so callers can only choose which page to load, not how
        // many items it holds.
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getTaskTemplates(map)
                .map(createResponseTransformer()), observer);
    }

    public void uploadFile(File file, RequestBody body, BaseObserver<BaseModel<UploadPicModel>> observer) {
        // The part is sent under the form field "files". The multi-file upload below uses
        // "files[]" instead.
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), body);
        RxUtils.subscribe(ApiService.getInstance().uploadTemplateFile(part)
                .map(createResponseTransformer()), observer);
    }

    public void uploadFiles(List<File> fileList, List<LocalMedia> medias, BaseObserver<BaseModel<UploadPicModel>> observer) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // fileList and medias are paired by index: the MIME type of medias[i] becomes the content
        // type of fileList[i]. medias must therefore hold at least as many entries as fileList, or
        // get(i) throws. An empty fileList still sends a request with no parts.
        for (int i = 0; i < fileList.size(); i++) {
            RequestBody body = RequestBody.create(fileList.get(i), MediaType.parse(medias.get(i).getMimeType()));
            MultipartBody.Part part = MultipartBody.Part.createFormData("files[]", fileList.get(i).getName(), body);
            parts.add(part);
        }
        RxUtils.subscribe(ApiService.getInstance().uploadTemplateFiles(parts)
                .map(createResponseTransformer()), observer);
    }
}
