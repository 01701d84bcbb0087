package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import android.view.View;

import com.ellevio.kindergarten.teacher.model.BaseModel;

import observer.BaseObserver;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Result of deleteAlbums. The dialog always closes first. Code 0 reloads from page 1, leaves
 * select mode and restores the action bars. Other codes toast the message and stay in select mode.
 */
class DeleteAlbumObserver extends BaseObserver<BaseModel<Object>> {
  final PictureFragment fragment;

  DeleteAlbumObserver(PictureFragment fragment, CompositeDisposable mCompositeDisposable) {
    super(mCompositeDisposable);

    this.fragment = fragment;
  }

  @Override
  public void onNext(BaseModel<Object> deleteModelBaseModel) {
    fragment.dismissDialog();
    if (deleteModelBaseModel.getCode() == 0) {
      fragment.lastDate = "";
      fragment.page = 1;
      fragment.loadPictures();
      fragment.adapter.setSelectMode(false);
      fragment.adapter.notifyDataSetChanged();
      fragment.selectActionLayout.setVisibility(View.VISIBLE);
      fragment.editActionLayout.setVisibility(View.GONE);
      ToastUtils.showInfo("删除成功");
    } else {
      ToastUtils.showError(deleteModelBaseModel.getMsg());
    }
  }
}
