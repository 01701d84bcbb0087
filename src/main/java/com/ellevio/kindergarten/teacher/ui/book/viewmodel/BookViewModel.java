/*
 * Wraps the book and class-material endpoints used by the teacher screens. Each method packs its
 * arguments into a new HashMap of request parameters and calls the matching ApiService method. It
 * then maps the response through createResponseTransformer() from BaseViewModel and passes the
 * stream, with the caller's observer, to RxUtils.subscribe. The view model keeps no fields, so
 * results go back only through the observer given to each call, and the calls can be made in any
 * order.
 */
package com.ellevio.kindergarten.teacher.ui.book.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.BookExpansionModel;
import com.ellevio.kindergarten.teacher.model.BookModel;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;
import com.ellevio.kindergarten.teacher.model.TextbookModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class BookViewModel extends BaseViewModel {

    public void changeClass(
            int classId,
            BaseObserver<BaseModel<Object>> observer
    ) {
        // The new class is sent as class_id, and the reply is typed BaseModel<Object>, so the
        // caller gets no typed data back.
        HashMap<String, Object> params = new HashMap<>();
        params.put("class_id", classId);
        RxUtils.subscribe(
                ApiService
                        .getInstance()
                        .changeClass(params)
                        .map(createResponseTransformer()),
                observer
        );
    }

    /**
     * 获取班级列表
     */
    public void loadClassesList(
            BaseObserver<BaseModel<List<ClassesListModel>>> observer
    ) {
        // No filters are sent, but an empty map still goes to the endpoint like every other call
        // here.
        HashMap<String, Object> params = new HashMap<>();
        RxUtils.subscribe(
                ApiService
                        .getInstance()
                        .getClassList(params)
                        .map(createResponseTransformer()),
                observer
        );
    }

    /**
     * 获取教材下的课本列表
     */
    public void loadMaterialTextbooks(
            int id,
            BaseObserver<BaseModel<List<TextbookModel>>> observer
    ) {
        HashMap<String, Object> params = new HashMap<>();
        // The id argument is sent as material_id, so callers pass a material id here, not a
        // textbook id.
        params.put("material_id", id);
        RxUtils.subscribe(
                ApiService
                        .getInstance()
                        .getChoiceTextbooks(params)
                        .map(createResponseTransformer()),
                observer
        );
    }

    /**
     * 分页获取班级课本列表
     */
    public void loadBooksByClass(
            int page,
            int classId,
            BaseObserver<BaseModel<List<BookModel>>> observer
    ) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("page", page);
        // The page size is fixed at 20 on every request, and page is passed through unchanged, so
        // the caller decides which page to ask for next.
        params.put("perpage", 20);
        RxUtils.subscribe(
                ApiService
                        .getInstance()
                        .getClassMaterialList(params)
                        .map(createResponseTransformer()),
                observer
        );
    }

    /**
     * 按年级、学期分页获取班级课本列表
     */
    public void loadBookPage(
            int page,
            int classId,
            String grade,
            String semester,
            BaseObserver<BaseModel<List<BookModel>>> observer
    ) {
        // This uses the same paging as loadBooksByClass, plus grade and semester strings sent as
        // given. HashMap accepts null values, so a null grade or semester is put into the map
        // rather than left out.
        HashMap<String, Object> params = new HashMap<>();
        params.put("grade", grade);
        params.put("semester", semester);
        params.put("class_id", classId);
        params.put("page", page);
        params.put("perpage", 20);
        RxUtils.subscribe(
                ApiService
                        .getInstance()
                        .getBranchMaterialList(params)
                        .map(createResponseTransformer()),
                observer
        );
    }

    /**
     * 分配教材
     */
    public void assignMaterials(
            int classId,
            String materialIds,
            BaseObserver<BaseModel<Object>> observer
    ) {
        // assignMaterials and removeMaterials build the same class_id and material_ids pair and
        // differ only in the endpoint, addClassMaterial versus deleteClassMaterial. materialIds is
        // passed on as a single string, so the caller joins several ids itself.
        HashMap<String, Object> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("material_ids", materialIds);
        RxUtils.subscribe(
                ApiService
                        .getInstance()
                        .addClassMaterial(params)
                        .map(createResponseTransformer()),
                observer
        );
    }

    /**
     * 移除教材
     */
    public void removeMaterials(
            int classId,
            String materialIds,
            BaseObserver<BaseModel<Object>> observer
    ) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("material_ids", materialIds);
        RxUtils.subscribe(ApiService.getInstance().deleteClassMaterial(params).map(createResponseTransformer()), observer);
    }

    /**
     * 获取课本扩展详情
     */
    public void loadBookExpansion(int bookId, BaseObserver<BaseModel<BookExpansionModel>> baseObserver) {
        HashMap<String, Object> params = new HashMap<>();
        // The book id is sent as textbook_id to the getHomeWorkList endpoint, and the reply is
        // typed as a single BookExpansionModel rather than a list.
        params.put("textbook_id", bookId);
        RxUtils.subscribe(ApiService.getInstance().getHomeWorkList(params).map(createResponseTransformer()), baseObserver);
    }
}
