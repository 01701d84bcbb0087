/*
 * Handles the move-photos reply started by PictureListObserver.importAlbum, reaching the edit
 * screen through that observer's activity field. It dismisses the progress dialog, then on code 0
 * reports success, sets result 1000 and closes the screen; other codes show the server message.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

class ImportResultObserver extends BaseObserver<BaseModel<Object>> {

    final PictureListObserver observer;

    ImportResultObserver(PictureListObserver observer, io.reactivex.disposables.CompositeDisposable disposables) {
        super(disposables);

        this.observer = observer;
    }

    @Override
    public void onNext(BaseModel<Object> data) {
        observer.activity.dialogDismiss();

        if (data.getCode() == 0) {
            ToastUtils.showMessage("导入成功");
            observer.activity.setResult(1000);
            observer.activity.finish();
        } else {
            ToastUtils.showError(data.getMsg());
        }
    }

}
