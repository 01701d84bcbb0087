/*
 * Supplies the create-Xt screen with its lookups and its final submission. The lookups are a paged
 * book list for a class, textbooks for a material, and work books and an expansion record for a
 * textbook, plus a picture upload. createHomework then sends the chosen ids together. No selection
 * state is held here, so the caller passes material_id, textbook_id and homework_id into
 * createHomework itself. Each response is mapped through createResponseTransformer and handed with
 * the caller's observer to RxUtils.subscribe.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.BookModel;
import com.ellevio.kindergarten.teacher.model.SelectBookExpansionModel;
import com.ellevio.kindergarten.teacher.model.TextbookModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;
import com.ellevio.kindergarten.teacher.model.WorkBookModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CreateXtViewModel extends BaseViewModel {
    /**
     * All six values are sent as given, with no check that textbook_id belongs to material_id, and
     * the response is typed as UploadPicModel.
     */
    public void createHomework(int course_id, int class_id, int material_id, int textbook_id, int homework_id, String name, BaseObserver<BaseModel<UploadPicModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("course_id", course_id);
        map.put("class_id", class_id);
        map.put("material_id", material_id);
        map.put("textbook_id", textbook_id);
        map.put("homework_id", homework_id);
        map.put("name", name);
        RxUtils.subscribe(ApiService.getInstance().addExercise(map).map(createResponseTransformer()), observer);
    }

    public void getWorkBooks(int textbook_id, BaseObserver<BaseModel<List<WorkBookModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("textbook_id", textbook_id);
        RxUtils.subscribe(ApiService.getInstance().getWorkedCreatedWorks(map).map(createResponseTransformer()), observer);
    }

    public void getTextbooks(int material_id, BaseObserver<BaseModel<List<TextbookModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("material_id", material_id);
        RxUtils.subscribe(ApiService.getInstance().getChoiceTextbooks(map).map(createResponseTransformer()), observer);
    }

    /**
     * Arguments come in the order page then class_id, the reverse of the class-first list methods
     * in AlbumViewModel. perpage is fixed at 20.
     */
    public void getBooks(int page, int class_id, BaseObserver<BaseModel<List<BookModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("perpage", 20);
        map.put("class_id", class_id);
        RxUtils.subscribe(ApiService.getInstance().getClassMaterialList(map).map(createResponseTransformer()), observer);
    }

    /**
     * Only textbook_id is sent; the reply is a single SelectBookExpansionModel rather than a list.
     */
    public void getBookExpansion(int textbook_id, BaseObserver<BaseModel<SelectBookExpansionModel>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("textbook_id", textbook_id);
        RxUtils.subscribe(ApiService.getInstance().getHomeWorkInfo(map).map(createResponseTransformer()), observer);
    }

    /**
     * file gives only the part's file name; the bytes come from the caller's type body. The part
     * is posted as files through uploadGuideVideo and expects an UploadPicModel response.
     */
    public void uploadPicture(File file, RequestBody type, BaseObserver<BaseModel<UploadPicModel>> observer) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), type);
        RxUtils.subscribe(ApiService.getInstance().uploadGuideVideo(part).map(createResponseTransformer()), observer);
    }
}
