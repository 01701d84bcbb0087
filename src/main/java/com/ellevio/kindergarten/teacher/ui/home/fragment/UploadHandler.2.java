package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class UploadHandler extends Handler {
  final CreateTaskChildFragment fragment;
    UploadHandler(CreateTaskChildFragment fragment) {
        this.fragment = fragment;
    }
    private void uploadVideo() {// 上传压缩后的视频
        File file = new File(fragment.outputVideoPath);
        RequestBody requestBody = RequestBody.create(file, MediaType.g(fragment.mimeType));
        fragment.viewModel.uploadFile(file, requestBody, new UploadCallback(this,fragment.getDisposableList()));
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1000) {
            new Handler().postDelayed(this::uploadVideo,1000);
        } else if (msg.what == 2000) {
            BaseModel<UploadPicModel> model = (BaseModel<UploadPicModel>) msg.obj;
            if (model.getCode() == 0) {
                this.fragment.publishTask(model.getData().getIds());
            } else {
                ToastUtils.showError(model.getMsg());
            }
        }
    }
}
