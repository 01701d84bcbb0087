/*
 * Turns the class list fetched from the home page's reload entry into a drop-down anchored under
 * the class name view, and starts a class switch when an entry is picked. The loading dialog
 * opened before the fetch is closed when the list arrives, whatever the code. A new dialog is
 * opened before changeClass, and ClassSwitchObserver closes it.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import android.view.Gravity;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;

import observer.BaseObserver;

import io.reactivex.disposables.CompositeDisposable;

import popup.ClassPopup;

import java.util.List;

import density.DensityUtils;

/**
 * Handles the class list requested from the reload entry. It shows the list as a drop-down and
 * sends the picked class's id to changeClass.
 */
class ClassPickerObserver extends BaseObserver<BaseModel<List<ClassesListModel>>> {
  /**
   * Package-visible so ClassSwitchObserver can reach the fragment's dialog and loaders through its
   * picker.
   */
  final HomeFragment fragment;

  ClassPickerObserver(HomeFragment fragment, CompositeDisposable mCompositeDisposable) {
    super(mCompositeDisposable);

    this.fragment = fragment;
  }

  private void onClassSelected(ClassesListModel listModel) {
    fragment.getDialog().show();
    fragment.classesViewModel.changeClass(listModel.getClass_id(),
        new ClassSwitchObserver(this, fragment.getDisposableList()));
  }

  @Override
  public void onNext(BaseModel<List<ClassesListModel>> listBaseModel) {
    if (fragment.getDialog() != null && fragment.getDialog().isShowing()) {
      fragment.getDialog().dismiss();
    }
    if (listBaseModel.getCode() == 0) {
      ClassPopup classPopup = new ClassPopup(listBaseModel.getData(), fragment.getActivity());
      // Both offsets are converted from dp: the popup is moved 12dp to the right and pulled 10dp
      // up from the name view.
      classPopup.showAsDropDown(fragment.getActivity().findViewById(R.id.id_class_name),
          DensityUtils.dp2px(12.0F), -DensityUtils.dp2px(10.0F), Gravity.BOTTOM);
      classPopup.setOnSelectListener(listModel -> onClassSelected(listModel));
    } else {
      ToastUtils.showError(listBaseModel.getMsg());
    }
  }
}
