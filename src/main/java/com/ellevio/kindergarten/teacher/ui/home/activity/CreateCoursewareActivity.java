/*
 * Lets a teacher pick or record a video of at most two minutes, compress it on a background thread
 * into a new MP4 in the external cache, and upload it with a title for the class id taken from the
 * intent. Picking a video shows its thumbnail and a dialog. The dialog closes one second after
 * compression reports full progress, or at once if compression fails. Submit needs a non-empty
 * title and a non-empty outputPath. Clearing resets both paths, so the next thumbnail tap opens
 * the picker again instead of previewing. A successful upload returns result 1000.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ImageEngineProvider;
import utils.LogUtils;
import utils.ToastUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hw.videoprocessor.VideoProcessor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.HomeCoursewareViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreateCoursewareActivity extends BaseActivity {

    private View backView;
    private TextView title;
    private TextView submit;
    private EditText courseTitle;
    private ImageView thumbnail;
    private ImageView clear;
    private ImageView play;
    /**
     * True while no video is loaded; it decides whether a thumbnail tap opens the picker or
     * previews mediaPath.
     */
    private boolean firstPick = true;
    private String mediaPath = "";
    /**
     * Set to a new timestamped file when compression begins, and emptied on failure or clear.
     * Submit only checks that it is non-empty.
     */
    private String outputPath = "";
    /**
     * Kept after picking so the upload can take its MIME type.
     */
    private LocalMedia selectedMedia;
    private int classId;
    private String courseTitleStr = "";
    private HomeCoursewareViewModel viewModel;
    private View submitBtn;
    private View pickView;
    private View clearView;

    /**
     * Created along with the activity on the main thread, so a message sent from the compression
     * thread is handled on the main thread. Message 1000 closes the dialog one second later if it
     * is still showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                new Handler().postDelayed(() -> {
                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Called by the processor's progress listener. Only a progress of exactly 1 posts message 1000
     * to the handler.
     */
    private void onCompressProgress(float progress) {
        LogUtils.log("KindergartenTLog", "progress" + progress);
        if (progress == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 1000;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_coursewares;
    }

    /**
     * Runs on the worker thread started in onActivityResult. The output name carries a timestamp
     * to the second. The settings ask for 1,800,000 bit/s, 25 frames per second and an I-frame
     * interval of 3.
     */
    private void compressVideo() {
        outputPath =
                getExternalCacheDir() + File.separator + "outVID_" + new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date()) + ".mp4";
        try {
            // Only full progress closes the dialog, so a failure closes it below and empties
            // outputPath, which keeps submit from uploading a missing or partial file.
            VideoProcessor.processor(getContext())
                    .input(mediaPath)
                    .output(outputPath)
                    .bitrate(1800000)
                    .frameRate(25)
                    .iFrameInterval(3)
                    .progressListener(progress -> onCompressProgress(progress)).process();

        } catch (Exception e) {
            e.printStackTrace();
            outputPath = "";
            // The dialog and the toast are handed to the main thread because this code runs on the
            // worker thread.
            runOnUiThread(() -> {
                dialogDismiss();
                ToastUtils.showText("视频压缩失败");
            });
        }
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(HomeCoursewareViewModel.class);
    }

    @Override
    protected void initViews() {
        bindViews();
        title.setText("");
        submit.setText(R.string.submit);
        submit.setTextColor(getColor(R.color.colorPrimary));
        submit.setVisibility(View.VISIBLE);
        classId = getIntent().getIntExtra("class_id", 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the picker is handled; a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size() == 0) {
                        return;
                    }

                    selectedMedia = selectList.get(0);
                    // Duration is in milliseconds, and 120000 is two minutes. A 125000 ms clip is
                    // rejected with a toast, and the thumbnail and paths keep their old values.
                    if (selectedMedia.getDuration() > 120000) {
                        ToastUtils.showText("视频时间不得超出2分钟");
                        return;
                    }
                    // On API 29 and later the path comes from getAndroidQToPath, and on older
                    // versions from getPath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        mediaPath = selectedMedia.getAndroidQToPath();
                    } else {
                        mediaPath = selectedMedia.getPath();
                    }

                    File file = new File(mediaPath);
                    // Only an existing regular file goes on to thumbnail and compression.
                    // Otherwise firstPick stays as it was and nothing visible changes.
                    if (file.exists() && file.isFile()) {
                        Glide.with(getContext())
                                .load(mediaPath)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(thumbnail);
                        firstPick = false;
                        clear.setVisibility(View.VISIBLE);
                        play.setVisibility(View.VISIBLE);
                        // The dialog is shown before the thread starts, and it is closed either by
                        // the handler after full progress or by the failure path in compressVideo.
                        getDialog().show();
                        new Thread(() -> compressVideo()).start();
                    }
                    break;
            }
        }
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView logo = findViewById(R.id.logo);
        FrameLayout back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        submit = findViewById(R.id.rank_btn);
        RelativeLayout content = findViewById(R.id.content);
        courseTitle = findViewById(R.id.course_title);
        thumbnail = findViewById(R.id.thumbnail);
        clear = findViewById(R.id.clear);
        play = findViewById(R.id.play);

        backView = findViewById(R.id.back);
        submitBtn = findViewById(R.id.rank_btn);
        pickView = findViewById(R.id.thumbnail);
        clearView = findViewById(R.id.clear);
        backView.setOnClickListener(v -> onBackClick(v));
        submitBtn.setOnClickListener(v -> onSubmitClick(v));
        pickView.setOnClickListener(v -> onPickClick(v));
        clearView.setOnClickListener(v -> onClearClick(v));
    }

    private void onBackClick(View v) {
        handleClick(v);
    }

    private void onSubmitClick(View v) {
        handleClick(v);
    }

    private void onPickClick(View v) {
        handleClick(v);
    }

    private void onClearClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rank_btn:
                // The title is read at tap time, so edits made after picking are included.
                courseTitleStr = courseTitle.getText().toString();
                if (TextUtils.isEmpty(courseTitleStr)) {
                    ToastUtils.showText("请先输入标题");
                    return;
                }
                if (TextUtils.isEmpty(outputPath)) {
                    ToastUtils.showText("请先上传视频");
                    return;
                }
                // The compressed video. Its MIME type is taken from the
                // originally selected media.
                File video = new File(outputPath);
                // The dialog is shown for the upload and closed in onNext whatever the response
                // code.
                getDialog().show();
                viewModel.uploadCourseware(classId, courseTitleStr, video,
                        RequestBody.create(video, MediaType.parse(selectedMedia.getMimeType())),
                        new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                            @Override
                            public void onNext(BaseModel<Object> objectBaseModel) {
                                if (getDialog() != null && getDialog().isShowing()) {
                                    getDialog().dismiss();
                                }
                                if (objectBaseModel.getCode() == 0) {
                                    // The result is set before finish so that the caller receives
                                    // 1000.
                                    setResult(1000);
                                    finish();
                                    ToastUtils.showText("上传课件成功");
                                } else {
                                    ToastUtils.showMsg(objectBaseModel.getMsg());
                                }
                            }
                        });
                break;
            case R.id.thumbnail:
                // The picker allows one video, from the gallery or from the camera. Recording is
                // capped at 119 seconds and selection at 120 seconds. Its result comes back as
                // CHOOSE_REQUEST in onActivityResult.
                if (firstPick) {
                    PictureSelector.create(CreateCoursewareActivity.this)
                            .openGallery(PictureMimeType.ofVideo())
                            .recordVideoSecond(119)
                            .videoMaxSecond(120)
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(true)
                            .loadImageEngine(ImageEngineProvider.getInstance())
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    // With a video already loaded, a tap previews the source file at mediaPath,
                    // not the compressed copy.
                    PictureSelector.create(CreateCoursewareActivity.this)
                            .externalPictureVideo(mediaPath);
                }
                break;
            case R.id.clear:
                // Clear resets the pick state and both paths and restores the placeholder image.
                // selectedMedia is left as it was.
                firstPick = true;
                mediaPath = "";
                outputPath = "";
                Glide.with(getContext())
                        .load(R.drawable.img_videoimg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(thumbnail);
                clear.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                break;
        }
    }

}
