/*
 * Receives the server reply to a delete request made from either ClassesCoursewareActivity or
 * PictureDetailActivity. The constructor used decides which activity field is set; the other stays
 * null. onNext sends picture replies to onPhotosDeleted, and courseware replies reset that
 * activity's paging and reload it. Both paths change package-private state of the activity
 * directly, so they rely on fields and methods such as pageNumber, lastDate, page, adapter and the
 * two bars.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.view.View;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Handles the delete response for a ClassesCoursewareActivity or a PictureDetailActivity and keeps
 * a reference to that activity.
 */
class DeleteObserver extends BaseObserver<BaseModel<Object>> {
    /**
     * Exactly one of these two fields is non-null, depending on which constructor built the
     * observer.
     */
    final ClassesCoursewareActivity activity;
    final PictureDetailActivity pictureActivity;

    DeleteObserver(ClassesCoursewareActivity activity, CompositeDisposable disposables) {
        super(disposables);
        this.activity = activity;
        this.pictureActivity = null;
    }

    DeleteObserver(PictureDetailActivity activity, CompositeDisposable disposable) {
        super(disposable);
        this.activity = null;
        this.pictureActivity = activity;
    }

    @Override
    public void onNext(BaseModel<Object> model) {
        // A non-null pictureActivity marks a photo delete; otherwise activity is the courseware
        // screen.
        if (pictureActivity != null) {
            onPhotosDeleted(model);
            return;
        }
        if (model.getCode() == 0) {
            // pageNumber must be reset before loadCourseware, because only a page-1 load clears
            // the existing groups; without it the reload would append after the old data.
            activity.pageNumber = 1;
            activity.loadCourseware();//重新加载
        } else {
            ToastUtils.show(model.getMsg());
        }
    }

    private void onPhotosDeleted(BaseModel<Object> model) {
        // The dialog is dismissed whatever the outcome, before checking the result code.
        this.pictureActivity.dialogDismiss();
        if (model.getCode() == 0) {
            this.pictureActivity.refreshNeeded = true;
            // Clearing lastDate and setting page to 1 restarts paging, so the first reloaded group
            // is not merged into a group from the old list.
            this.pictureActivity.lastDate = "";
            this.pictureActivity.page = 1;
            this.pictureActivity.loadPhotos();
            // Success also leaves select mode and swaps the selection bar back to the normal bar.
            this.pictureActivity.adapter.setSelectMode(false);
            this.pictureActivity.adapter.notifyDataSetChanged();
            this.pictureActivity.normalBar.setVisibility(View.VISIBLE);
            this.pictureActivity.selectBar.setVisibility(View.GONE);
            ToastUtils.showInfo("删除成功");
        } else {
            ToastUtils.showError(model.getMsg());
        }

    }
}
