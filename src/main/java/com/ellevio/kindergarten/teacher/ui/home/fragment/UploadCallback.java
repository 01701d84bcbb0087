package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;

import http.BaseObserver;

import io.reactivex.disposables.a_2;

class UploadCallback extends BaseObserver<BaseModel<UploadPicModel>> {

    private final UploadHandler handler;

    UploadCallback(UploadHandler handler, a_2 disposableList) {
        super(disposableList);
        this.handler = handler;
    }

    @Override
    public void onNext(BaseModel<UploadPicModel> model) {
        if (model.getCode() == 0) {
            handler.fragment.dismissDialog();
            ToastUtils.show("上传成功");
            handler.fragment.url = model.getData().getUrl();
        } else {
            ToastUtils.showError(model.getMsg());
        }
    }
}
