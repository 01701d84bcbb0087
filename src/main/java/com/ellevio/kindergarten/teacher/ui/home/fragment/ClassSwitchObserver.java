/*
 * Handles the result of switching the current class. It closes the loading dialog, then on code 0
 * reloads the class list and the activity card so the home page follows the new class, and on any
 * other code toasts the server message.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

import io.reactivex.disposables.CompositeDisposable;

class ClassSwitchObserver extends BaseObserver<BaseModel<Object>> {
  /**
   * Used only to reach picker.fragment.
   */
  final ClassPickerObserver picker;

  ClassSwitchObserver(ClassPickerObserver picker, CompositeDisposable mCompositeDisposable) {
    super(mCompositeDisposable);

    this.picker = picker;
  }

  @Override
  public void onNext(BaseModel<Object> deleteModelBaseModel) {
    if (picker.fragment.getDialog() != null && picker.fragment.getDialog().isShowing()) {
      picker.fragment.getDialog().dismiss();
    }
    if (deleteModelBaseModel.getCode() == 0) {
      picker.fragment.loadClasses();
      picker.fragment.loadActivityCard();
    } else {
      ToastUtils.showError(deleteModelBaseModel.getMsg());
    }
  }
}
