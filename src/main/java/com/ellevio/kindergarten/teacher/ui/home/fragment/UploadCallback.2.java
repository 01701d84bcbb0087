package com.ellevio.kindergarten.teacher.ui.home.fragment;

import android.os.Message;

import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;

import http.BaseObserver;

class UploadCallback extends BaseObserver<BaseModel<UploadPicModel>> {

    final UploadHandler handler;

    UploadCallback(UploadHandler handler, io.reactivex.disposables.a_2 disposableList) {
        super(disposableList);
        this.handler = handler;
    }

    @Override
    public void onNext(BaseModel<UploadPicModel> model) {
        Message msg = handler.fragment.handler.obtainMessage();
        msg.what = 2000;
        msg.obj = model;
        handler.fragment.handler.sendMessage(msg);
    }
}
