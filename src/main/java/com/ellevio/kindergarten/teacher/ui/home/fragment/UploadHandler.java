/*
 * Turns the end-of-compression message into an upload of the compressed file for whichever
 * fragment it was built with, and turns the forwarded upload answer into a published task. Message
 * 1000 comes from the fragment when compression reports completion; message 2000 comes from
 * UploadCallback.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import android.os.Message;

import androidx.annotation.NonNull;

import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 视频压缩完成后延迟上传压缩后的文件
 * Serves CreateXtFragment or CreateTaskChildFragment, whichever it was made for; the other field is null.
 */
class UploadHandler extends android.os.Handler {

    final CreateXtFragment fragment;
    final CreateTaskChildFragment taskFragment;

    UploadHandler(CreateXtFragment fragment) {
        this.fragment = fragment;
        this.taskFragment = null;
    }

    UploadHandler(CreateTaskChildFragment fragment) {
        this.fragment = null;
        this.taskFragment = fragment;
    }

    /**
     * Valid only for a handler built with CreateXtFragment, since it reads that fragment's
     * outputPath, localMedia and view model.
     */
    private void uploadFile() {
        File file = new File(fragment.outputPath);

        RequestBody requestFile = RequestBody.create(file, MediaType.parse(fragment.localMedia.getMimeType()));
        fragment.createXtViewModel.uploadPicture(file, requestFile, new UploadCallback(this, fragment.getDisposableList()));
    }

    /**
     * Counterpart for CreateTaskChildFragment, using that fragment's output path, MIME type and
     * view model.
     */
    private void uploadVideo() {// 上传压缩后的视频
        File file = new File(taskFragment.outputVideoPath);
        RequestBody requestBody = RequestBody.create(file, MediaType.parse(taskFragment.mimeType));
        taskFragment.viewModel.uploadFile(file, requestBody, new UploadCallback(this,taskFragment.getDisposableList()));
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1000) {
            if (taskFragment != null) {
                // A new Handler on this thread's looper runs the upload one second later; which
                // upload runs depends on whether taskFragment is set.
                new android.os.Handler().postDelayed(this::uploadVideo,1000);
            } else {
                new android.os.Handler().postDelayed(this::uploadFile, 1000);
            }
        } else if (msg.what == 2000) {
            // UploadCallback sends message 2000 with a BaseModel of UploadPicModel as obj, which
            // this cast relies on; on code 0 the returned ids are published as the task.
            BaseModel<UploadPicModel> model = (BaseModel<UploadPicModel>) msg.obj;
            if (model.getCode() == 0) {
                this.taskFragment.publishTask(model.getData().getIds());
            } else {
                ToastUtils.showError(model.getMsg());
            }
        }
    }
}
