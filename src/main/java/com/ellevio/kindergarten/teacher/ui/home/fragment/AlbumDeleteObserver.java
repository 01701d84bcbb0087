/*
 * Handles the reply to AlbumFragment's photo delete request by working directly on the fragment's
 * package-private state. On code 0 it restarts paging from page 1, reloads, leaves select mode and
 * swaps the bars back; on any other code it shows the server message.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import android.view.View;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

import utils.ToastUtils;

class AlbumDeleteObserver extends BaseObserver<BaseModel<Object>> {

    final AlbumFragment fragment;

    AlbumDeleteObserver(AlbumFragment fragment, io.reactivex.disposables.CompositeDisposable disposable) {
        super(disposable);
        this.fragment = fragment;
    }

    @Override
    public void onNext(BaseModel<Object> objectBaseModel) {
        // The progress dialog opened by deletePhotos is closed first, whatever the code.
        fragment.dismissDialog();
        if (objectBaseModel.getCode() == 0) {
            fragment.lastCtime = "";
            fragment.page = 1;
            fragment.loadAlbums();
            fragment.adapter.setSelectMode(false);
            fragment.adapter.notifyDataSetChanged();
            fragment.normalBar.setVisibility(View.VISIBLE);
            fragment.selectionBar.setVisibility(View.GONE);
            ToastUtils.showTip("删除成功");
        } else {
            ToastUtils.showError(objectBaseModel.getMsg());
        }
    }
}
