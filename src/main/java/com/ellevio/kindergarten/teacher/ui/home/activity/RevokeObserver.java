/*
 * Handles the reply to a revoke request: code 0 shows success, sets result 1000 and closes the
 * detail screen; otherwise the server message is shown.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

class RevokeObserver extends BaseObserver<BaseModel<Object>> {

    final CreatedTaskChildDetailActicity activity;

    RevokeObserver(CreatedTaskChildDetailActicity activity, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(compositeDisposable);
        this.activity = activity;
    }

    @Override
    public void onNext(BaseModel<Object> model) {
        // Dismissed first so the progress dialog closes whatever the outcome.
        activity.dialogDismiss();
        if (model.getCode() == 0) {
            ToastUtils.showSuccess("撤销成功");
            activity.setResult(1000);
            activity.finish();
        } else {
            ToastUtils.show(model.getMsg());
        }
    }
}
