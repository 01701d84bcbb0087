/*
 * Observer for the photo upload started by uploadMedia: it closes the activity's loading dialog if
 * showing, then on code 0 toasts success, sets result 1000 and finishes the activity; any other
 * code shows the server's message and leaves the activity open.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import io.reactivex.disposables.CompositeDisposable;

import observer.BaseObserver;

class UploadCallback extends BaseObserver<BaseModel<Object>> {

    final ClassesAlbumUploadActivity activity;
    UploadCallback(ClassesAlbumUploadActivity activity, CompositeDisposable compositeDisposable) {
        super(compositeDisposable);
        this.activity = activity;
    }

    @Override
    public void onNext(BaseModel<Object> model) {
        // The dialog is closed before the code check, so it also closes on failure codes.
        if (activity.getDialog() != null && activity.getDialog().isShowing()){
            activity.getDialog().dismiss();
        }
        if (model.getCode() == 0) {
            ToastUtils.showToast("上传成功");
            activity.setResult(1000);
            activity.finish();
        } else {
            ToastUtils.showErrorToast(model.getMsg());
        }
    }
}
