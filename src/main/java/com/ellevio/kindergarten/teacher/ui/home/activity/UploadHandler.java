/*
 * Moves the video upload onto this handler's looper: message 1000 from onCompressProgress
 * schedules uploadVideo one second later, which sends the compressed file at activity.outputPath,
 * typed with the picked video's mime type, through the view model, reporting to
 * UploadResponseCallback.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class UploadHandler extends Handler {

    final ClassesAlbumUploadActivity activity;

    UploadHandler(ClassesAlbumUploadActivity activity) {
        super();
        this.activity = activity;
    }

    private void uploadVideo(){
        File video = new File(activity.outputPath);

        RequestBody requestBody = RequestBody.create(video, MediaType.parse(activity.mimeType));

        activity.viewModel.uploadPhoto(activity.albumId,activity.classId,video,requestBody,new UploadResponseCallback(UploadHandler.this,
                activity.getDisposableList()));
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1000) {
            //上传视频
            new Handler().postDelayed(this::uploadVideo, 1000L);
        }
    }
}
