/*
 * Wraps the class album and photo endpoints of ApiService for screens that list, create, edit,
 * move and delete albums and photos. Every method follows one pattern. It copies its arguments
 * into a fresh HashMap under the server's parameter names, then asks the ApiService singleton for
 * the matching observable. It maps that observable through createResponseTransformer from
 * BaseViewModel and passes it, with the caller's observer, to RxUtils.subscribe. No state is kept
 * between calls, so the methods can be called in any order and each builds its own request.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.AlbumModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.NormalModel;
import com.ellevio.kindergarten.teacher.model.PictureDetailModel;
import com.ellevio.kindergarten.teacher.model.PictureModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class AlbumViewModel extends BaseViewModel {
    /**
     * class_id ties the new album to a class, and the response is typed as NormalModel, whereas
     * updateAlbum expects no typed payload.
     */
    public void createAlbum(int class_id, String name, String introduce, BaseObserver<BaseModel<NormalModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("name", name);
        map.put("introduce", introduce);
        RxUtils.subscribe(ApiService.getInstance().addClassAtlas(map).map(createResponseTransformer()), observer);
    }

    /**
     * ids and pid are forwarded exactly as the caller formatted them. Nothing here splits or
     * checks them, so an empty ids string reaches the server unchanged.
     */
    public void movePhotos(String ids, String pid, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        map.put("pid", pid);
        RxUtils.subscribe(ApiService.getInstance().batchAddToAtlas(map).map(createResponseTransformer()), observer);
    }

    /**
     * Unlike the list methods below, no page or perpage is sent, so the client does not page this
     * request.
     */
    public void getClassPictures(int class_id, BaseObserver<BaseModel<List<PictureModel.ListBean>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        RxUtils.subscribe(ApiService.getInstance().getChoiceAtlas(map).map(createResponseTransformer()), observer);
    }

    /**
     * perpage is fixed at 20 here and in every paged method of this class. For page 3 the map sent
     * is id, page=3, perpage=20. Each method writes its own constant, so changing one leaves the
     * others unaffected.
     */
    public void getPictureDetail(int id, int page, BaseObserver<BaseModel<PictureDetailModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getClassAtlasInfo(map).map(createResponseTransformer()), observer);
    }

    public void getPictureList(int class_id, int page, BaseObserver<BaseModel<List<PictureModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getClassAtlasList(map).map(createResponseTransformer()), observer);
    }

    /**
     * Uses the same keys and page size as getPictureList and getSharedAlbumList; only the endpoint
     * and the result type differ.
     */
    public void getAlbumList(int class_id, int page, BaseObserver<BaseModel<List<AlbumModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getClassAlbumList(map).map(createResponseTransformer()), observer);
    }

    /**
     * Like movePhotos, the ids arrive already joined in one string. deletePhotos below takes them
     * the same way.
     */
    public void deleteAlbums(String ids, BaseObserver<BaseModel<Object>> observer) {
        // The request goes to deleteClassAtlas. deletePhotos builds the same one-key map but
        // targets deletePhoto.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        RxUtils.subscribe(ApiService.getInstance().deleteClassAtlas(map).map(createResponseTransformer()), observer);
    }

    public void deletePhotos(String ids, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        RxUtils.subscribe(ApiService.getInstance().deletePhoto(map).map(createResponseTransformer()), observer);
    }

    /**
     * Built exactly like getAlbumList but sent to getClassPhotoList, and both are typed as
     * List<AlbumModel>.
     */
    public void getSharedAlbumList(int class_id, int page, BaseObserver<BaseModel<List<AlbumModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("page", page);
        map.put("perpage", 20);
        RxUtils.subscribe(ApiService.getInstance().getClassPhotoList(map).map(createResponseTransformer()), observer);
    }

    /**
     * Sends the album's own id rather than class_id, with the same name and introduce keys that
     * createAlbum uses. The map always carries all three keys, so both strings are sent even when
     * unchanged.
     */
    public void updateAlbum(int id, String name, String introduce, BaseObserver<BaseModel<Object>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("introduce", introduce);
        RxUtils.subscribe(ApiService.getInstance().saveClassAtlas(map).map(createResponseTransformer()), observer);
    }
}
