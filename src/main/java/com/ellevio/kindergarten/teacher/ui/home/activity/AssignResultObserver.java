/*
 * Handles the reply to tagging photos with children: on code 0 it sets result 1000 and closes the
 * child picker, which makes ClassesAlbumEditActivity close as well; any other code shows the
 * server message.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

class AssignResultObserver extends BaseObserver<BaseModel<Object>> {

    final ClassesAlbumEditChildActivity activity;

    AssignResultObserver(ClassesAlbumEditChildActivity activity, io.reactivex.disposables.CompositeDisposable disposables) {
        super(disposables);

        this.activity = activity;
    }

    @Override
    public void onNext(BaseModel<Object> data) {
        if (data.getCode() == 0) {
            activity.setResult(1000);
            activity.finish();

            ToastUtils.showMessage("分配成功");
        } else {
            ToastUtils.showError(data.getMsg());
        }
    }

}
