/*
 * Receives the server's answer to a file upload and routes it according to which fragment the
 * UploadHandler serves. For CreateTaskChildFragment it forwards the model as message 2000; for
 * CreateXtFragment it closes the loading dialog and keeps the returned url.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import android.os.Message;

import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;

import observer.BaseObserver;

import io.reactivex.disposables.CompositeDisposable;

class UploadCallback extends BaseObserver<BaseModel<UploadPicModel>> {

    final UploadHandler handler;

    UploadCallback(UploadHandler handler, CompositeDisposable disposableList) {
        super(disposableList);
        this.handler = handler;
    }

    @Override
    public void onNext(BaseModel<UploadPicModel> model) {
        // CreateTaskChildFragment's upload hands the answer back to its handler as message 2000.
        if (handler.taskFragment != null) {
            Message msg = handler.taskFragment.handler.obtainMessage();
            msg.what = 2000;
            msg.obj = model;
            handler.taskFragment.handler.sendMessage(msg);
            return;
        }
        // A non-zero code shows the server message and does not dismiss the loading dialog.
        if (model.getCode() == 0) {
            handler.fragment.dismissDialog();
            ToastUtils.show("上传成功");
            handler.fragment.url = model.getData().getUrl();
        } else {
            ToastUtils.showError(model.getMsg());
        }
    }
}
