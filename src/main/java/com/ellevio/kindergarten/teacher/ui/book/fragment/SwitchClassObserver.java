package com.ellevio.kindergarten.teacher.ui.book.fragment;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

/**
 * Result of changeClass for the picked class. On success the class list is reloaded so the
 * new current class is used.
 */
class SwitchClassObserver extends BaseObserver<BaseModel<Object>> {
    final ClassListObserver observer;

    SwitchClassObserver(ClassListObserver observer, io.reactivex.disposables.CompositeDisposable disposables) {
        super(disposables);
        this.observer = observer;
    }

    @Override
    public void onNext(BaseModel<Object> objectBaseModel) {
        // Closes the dialog opened in switchClass before the result is handled.
        if (observer.fragment.getDialog() != null && observer.fragment.getDialog().isShowing()) {
            observer.fragment.getDialog().dismiss();
        }
        if (objectBaseModel.getCode() == 0) {
            // Re-reading the list picks up the new is_current flag and reloads books from page 1.
            observer.fragment.loadClasses();
        } else {
            ToastUtils.show(objectBaseModel.getMsg());
        }
    }
}
