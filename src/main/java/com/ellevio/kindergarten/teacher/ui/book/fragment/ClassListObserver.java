/*
 * Handles the class list reply that follows a tap on the switch button. It dismisses the loading
 * dialog, then on success opens a ClassPopup under the class name view. Picking a class shows the
 * dialog again and sends changeClass with a SwitchClassObserver, which calls loadClasses on the
 * fragment if the change succeeds.
 */
package com.ellevio.kindergarten.teacher.ui.book.fragment;

import android.view.Gravity;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;

import observer.BaseObserver;

import popup.ClassPopup;

import java.util.List;

import density.DensityUtils;

class ClassListObserver extends BaseObserver<BaseModel<List<ClassesListModel>>> {
    /**
     * Package-private so SwitchClassObserver can reach the fragment through this observer.
     */
    final BookFragment fragment;


    ClassListObserver(BookFragment fragment, io.reactivex.disposables.CompositeDisposable disposables) {
        super(disposables);
        this.fragment = fragment;
    }

    @Override
    public void onNext(BaseModel<List<ClassesListModel>> listBaseModel) {
        // Dismissed before the code check, so the dialog closes on errors too.
        if (fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            fragment.getDialog().dismiss();
        }
        if (listBaseModel.getCode() == 0) {
            ClassPopup classPopup = new ClassPopup(listBaseModel.getData(), fragment.getActivity());
            // The anchor is looked up in the activity's view tree; the popup is offset 10 dp right
            // and 10 dp up.
            classPopup.showAsDropDown(fragment.getActivity().findViewById(R.id.tv_name), DensityUtils.dp2px(10), -DensityUtils.dp2px(10), Gravity.BOTTOM);
            // The listener fires later, when the user taps a row, so setting it after showing the
            // popup still works.
            classPopup.setOnSelectListener((ClassesListModel model) -> {
                switchClass(model);
            });
        } else {
            ToastUtils.show(listBaseModel.getMsg());
        }
    }

    private void switchClass(ClassesListModel model) {
        // This second dialog stays up until SwitchClassObserver dismisses it when the changeClass
        // reply arrives.
        fragment.getDialog().show();
        fragment.viewModel.changeClass(model.getClass_id(), new SwitchClassObserver(ClassListObserver.this, fragment.getDisposableList()));
    }
}
