/*
 * Changes the avatar through two separate requests: uploadHeadPic posts an image as one multipart
 * part and delivers an UploadPicModel, and updateHeadPortrait sends a URL as head_portrait.
 * Nothing here links the upload result to the second call, so the caller must pass the URL itself.
 */
package com.ellevio.kindergarten.teacher.ui.mine.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.io.File;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NotifyHeadPicViewModel extends BaseViewModel {
    /*
     * 上传头像
     * */
    public void uploadHeadPic(File file, RequestBody fileBody, BaseObserver<BaseModel<UploadPicModel>> observer) {
        // The multipart field is named file and its filename comes from the File, but the body is
        // fileBody. The file's bytes are not read here.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        RxUtils.subscribe(ApiService.getInstance()
                        .uploadPic(part)
                        .map(createResponseTransformer()),
                observer);
    }

    /*
     * 更新头像
     * */
    public void updateHeadPortrait(String url, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> params = new HashMap<>();
        // The url is sent as given, with no check for null or empty.
        params.put("head_portrait", url);
        RxUtils.subscribe(ApiService.getInstance()
                        .uploadHeadPortrait(params)
                        .map(createResponseTransformer()),
                observer);
    }
}
