/*
 * Sends photo tagging, class contact lookup and photo upload requests to ApiService. Each request
 * is wrapped by createResponseTransformer and handed to RxUtils.subscribe with the caller's
 * observer. The upload methods build OkHttp multipart parts from local files instead of a
 * parameter map.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.luck.picture.lib.entity.LocalMedia;
import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ContactModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ClassesAlbumViewModel extends BaseViewModel {
    /**
     * Both plural-named keys take one string each, so any joining of several ids happens before
     * this call.
     */
    public void tagChildrenOnPhotos(String child_ids, String photo_ids, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("child_ids", child_ids);
        map.put("photo_ids", photo_ids);
        RxUtils.subscribe(ApiService.getInstance().allocateClass(map).map(createResponseTransformer()), observer);
    }

    /**
     * Hits the same getChildList endpoint with the same class_id key as
     * ClassesMembersViewModel.getClassMembers.
     */
    public void getClassContacts(int class_id, BaseObserver<BaseModel<List<ContactModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        RxUtils.subscribe(ApiService.getInstance().getChildList(map).map(createResponseTransformer()), observer);
    }

    /**
     * file and media are paired by index: media.get(i) supplies the MIME type for file.get(i).
     * media therefore needs at least file.size() entries, or get throws IndexOutOfBoundsException.
     * Every part shares the form name files[], so two files a.jpg and b.png give two parts both
     * named files[], each with its own file name. An empty file list sends zero parts.
     */
    public void uploadPhotos(int class_id, int album_id, List<File> file, List<LocalMedia> media, BaseObserver<BaseModel<Object>> observer) {
        List<MultipartBody.Part> list = new ArrayList<>();
        for (int i = 0; i < file.size(); i++) {
            RequestBody body = RequestBody.create(file.get(i), MediaType.parse(media.get(i).getMimeType()));
            MultipartBody.Part part = MultipartBody.Part.createFormData("files[]", file.get(i).getName(), body);
            list.add(part);
        }
        RxUtils.subscribe(ApiService.getInstance().uploadPhotos(class_id, album_id, list).map(createResponseTransformer()), observer);
    }

    /**
     * file supplies only the part's file name. The bytes sent are whatever RequestBody the caller
     * passes as type, under the form name files without brackets.
     */
    public void uploadPhoto(int class_id, int album_id, File file, RequestBody type, BaseObserver<BaseModel<Object>> observer) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), type);
        RxUtils.subscribe(ApiService.getInstance().uploadPhoto(class_id, album_id, part).map(createResponseTransformer()), observer);
    }
}
