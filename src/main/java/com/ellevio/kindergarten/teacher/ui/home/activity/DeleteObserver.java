package com.ellevio.kindergarten.teacher.ui.home.activity;

import util.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

import io.reactivex.disposables.a_2;

/**
 * Handles the delete response for a ClassesCoursewareActivity and keeps a reference to that
 * activity.
 */
class DeleteObserver extends BaseObserver<BaseModel<Object>> {
    final ClassesCoursewareActivity activity;

    DeleteObserver(ClassesCoursewareActivity activity, a_2 d) {
        super(d);
        this.activity = activity;
    }

    @Override
    public void onNext(BaseModel<Object> pageModelBaseModel) {
        if (pageModelBaseModel.getCode() == 0) {
            // On success the list reloads from page 1, so the deleted item disappears and the
            // later pages shift.
            activity.pageNumber = 1;
            activity.loadCourseware();//重新加载
        } else {
            ToastUtils.show(pageModelBaseModel.getMsg());
        }
    }
}
