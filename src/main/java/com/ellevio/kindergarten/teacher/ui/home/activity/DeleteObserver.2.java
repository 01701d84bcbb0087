package com.ellevio.kindergarten.teacher.ui.home.activity;

import a6.ToastUtils;

import android.view.View;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import h5.BaseObserver;

class DeleteObserver extends BaseObserver<BaseModel<Object>> {
    final PictureDetailActivity activity;

    DeleteObserver(PictureDetailActivity activity, io.reactivex.disposables.a_2 disposable) {
        super(disposable);
        this.activity = activity;
    }

    @Override
    public void onNext(BaseModel<Object> model) {
        this.activity.dialogDismiss();
        if (model.getCode() == 0) {
            this.activity.refreshNeeded = true;
            this.activity.lastDate = "";
            this.activity.page = 1;
            this.activity.loadPhotos();
            this.activity.adapter.setSelectMode(false);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.normalBar.setVisibility(View.VISIBLE);
            this.activity.selectBar.setVisibility(View.GONE);
            ToastUtils.showInfo("删除成功");
        } else {
            ToastUtils.showError(model.getMsg());
        }

    }
}
