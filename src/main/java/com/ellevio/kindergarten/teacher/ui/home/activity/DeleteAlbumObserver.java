/*
 * Handles the reply to an album delete request sent from EditPictureActivity: it always dismisses
 * the activity's progress dialog, then either closes the activity with a result or shows the
 * server's message.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

import io.reactivex.disposables.CompositeDisposable;

// 删除专辑请求的回调
class DeleteAlbumObserver extends BaseObserver<BaseModel<Object>> {
    final EditPictureActivity activity;
    DeleteAlbumObserver(EditPictureActivity activity, CompositeDisposable disposables) {
        super(disposables);
        this.activity = activity;
    }
    @Override
    public void onNext(BaseModel<Object> model) {
        activity.dialogDismiss();
        if (model.getCode() == 0) {
            ToastUtils.show("删除成功");
            // Result 2000 tells the caller the album is gone, unlike the 1000 that a save returns.
            activity.setResult(2000);
            activity.finish();
        } else {
            ToastUtils.showError(model.getMsg());
        }
    }
}
