/*
 * Observer for the compressed video upload, reaching the activity through its UploadHandler: it
 * dismisses the loading dialog if showing, then on code 0 toasts success, sets result 1000 and
 * finishes; any other code shows the server's message and keeps the activity open.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import io.reactivex.disposables.CompositeDisposable;

import observer.BaseObserver;

class UploadResponseCallback extends BaseObserver<BaseModel<Object>> {

    final UploadHandler uploadHandler;

    UploadResponseCallback(UploadHandler uploadHandler, CompositeDisposable compositeDisposable) {
        super(compositeDisposable);
        this.uploadHandler = uploadHandler;
    }

    @Override
    public void onNext(BaseModel<Object> model) {
        if (uploadHandler.activity.getDialog() != null && uploadHandler.activity.getDialog().isShowing()) {
            uploadHandler.activity.getDialog().dismiss();
        }
        if (model.getCode() == 0) {
            ToastUtils.showToast("上传成功");
            uploadHandler.activity.setResult(1000);
            uploadHandler.activity.finish();
        } else {
            ToastUtils.showErrorToast(model.getMsg());
        }
    }
}
