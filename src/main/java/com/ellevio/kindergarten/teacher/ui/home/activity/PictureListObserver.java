/*
 * Handles the picture-album list requested by the edit screen's NEXT flag. It dismisses the
 * progress dialog, turns each album into a SelectModel with the name as key and the id as value,
 * and shows a picker popup. Choosing an album shows the dialog again and moves the selected photos
 * there through ImportResultObserver. photoIds keeps the edit screen's leading comma and is
 * stripped only in importAlbum.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.PictureModel;
import com.ellevio.kindergarten.teacher.model.SelectModel;

import app.popup2.SelectPopup;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

class PictureListObserver extends BaseObserver<BaseModel<List<PictureModel.ListBean>>> {

    final ClassesAlbumEditActivity activity;
    final String photoIds;

    PictureListObserver(ClassesAlbumEditActivity activity, io.reactivex.disposables.CompositeDisposable disposables, String photoIds) {
        super(disposables);

        this.activity = activity;
        this.photoIds = photoIds;
    }

    @Override
    public void onNext(BaseModel<List<PictureModel.ListBean>> data) {
        activity.dialogDismiss();

        if (data.getCode() == 0) {
            List<PictureModel.ListBean> pictures = data.getData();
            // Null data with code 0 shows neither a popup nor an error.
            if (pictures != null) {
                List<SelectModel> itemList = new ArrayList<>();
                for (PictureModel.ListBean picture : pictures) {
                    SelectModel selectModel = new SelectModel();
                    selectModel.setKey(picture.getName());
                    selectModel.setValue(String.valueOf(picture.getId()));

                    itemList.add(selectModel);
                }

                SelectPopup selectPopup = new SelectPopup(activity.getContext(), "选择专辑", "取消", "导入", itemList);
                selectPopup.show();
                // The listener's argument is passed on as the target album id.
                selectPopup.setListener(albumId -> importAlbum(photoIds, albumId));
            }
        } else {
            ToastUtils.showError(data.getMsg());
        }
    }

    /**
     * Shows the progress dialog again; ImportResultObserver dismisses it when the reply arrives.
     */
    private void importAlbum(String photoIds, String albumId) {
        activity.dialogShow();
        activity.viewModel.movePhotos(photoIds.substring(1), albumId, new ImportResultObserver(this, activity.getDisposableList()));
    }

}
