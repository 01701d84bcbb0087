package com.ellevio.kindergarten.teacher.ui.home.fragment;

import android.os.Message;

import androidx.annotation.NonNull;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 视频压缩完成后延迟上传压缩后的文件
 */
class UploadHandler extends android.os.Handler {

    final CreateXtFragment fragment;

    UploadHandler(CreateXtFragment fragment) {
        this.fragment = fragment;
    }

    private void uploadFile() {
        File file = new File(fragment.outputPath);

        RequestBody requestFile = RequestBody.create(file, MediaType.g(fragment.localMedia.getMimeType()));
        fragment.createXtViewModel.uploadPicture(file, requestFile, new UploadCallback(this, fragment.getDisposableList()));
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1000) {
            new android.os.Handler().postDelayed(this::uploadFile, 1000);
        }
    }
}
