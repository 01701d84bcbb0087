/*
 * Handles the delete reply for ClassesAlbumEditActivity: it dismisses the progress dialog shown by
 * deleteSelected, then on code 0 reports success, sets result 1000 and closes the screen; other
 * codes show the server message.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

class DeleteResultObserver extends BaseObserver<BaseModel<Object>> {

    final ClassesAlbumEditActivity activity;

    DeleteResultObserver(ClassesAlbumEditActivity activity, io.reactivex.disposables.CompositeDisposable disposables) {
        super(disposables);

        this.activity = activity;
    }

    @Override
    public void onNext(BaseModel<Object> data) {
        // Dismissed before the code check, so the dialog closes on failure too.
        activity.dialogDismiss();

        if (data.getCode() == 0) {
            ToastUtils.showMessage("删除成功");
            activity.setResult(1000);
            activity.finish();
        } else {
            ToastUtils.showError(data.getMsg());
        }
    }

}
