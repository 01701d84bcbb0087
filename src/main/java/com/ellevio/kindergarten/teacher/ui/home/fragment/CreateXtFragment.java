/*
 * Lets a teacher pick a textbook exercise for a class, attach a short video and publish the task.
 * Tapping the title opens SelectBookAcvitiy, whose result fills the course, material, textbook and
 * homework ids. Picking a video shows a loading dialog and compresses the file on a worker thread;
 * when progress reaches 1.0, a message to UploadHandler starts the upload, and UploadCallback
 * stores the returned url on this fragment. Submitting asks for confirmation in a PasswordDialog,
 * whose choice is kept in isAllChoice. submitTask then creates the homework, optionally shares a
 * link to WeChat and closes the activity.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ImageEngineProvider;
import utils.LogUtils;
import utils.ScreenUtils;
import utils.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import dialog.PasswordDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hw.videoprocessor.VideoProcessor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.SelectBookAcvitiy;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreateXtViewModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import observer.BaseObserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.network.ApiService;

public class CreateXtFragment extends BaseFragment {

    private EditText etInput;
    private ImageView ivVideo;
    private ImageView ivClearVideo;

    private int courseId;
    private int classId;
    private int textbookId;
    private TextView tvTitle;
    private Button btSubmit;
    /**
     * Source path of the picked video; empty means no video is attached, and the clear button sets
     * it back to empty.
     */
    private String videoPath = "";
    private String inputText;

    private int materialId;
    CreateXtViewModel createXtViewModel;
    /**
     * UploadHandler reads the MIME type of the upload from this, so it is set before compression
     * starts.
     */
    LocalMedia localMedia;
    /**
     * Compressed file written by compressVideo; UploadHandler.uploadFile reads it directly.
     */
    String outputPath = "";
    /**
     * Address returned by a successful upload, set by UploadCallback.
     */
    String url;
    /**
     * Zero until SelectBookAcvitiy returns a homework; submit refuses to go on while it is zero.
     */
    private int homeworkId;

    private  String textbookName;
    private  String homeworkName;

    /**
     * Whether to share to WeChat after a successful submit; it starts as true and is overwritten
     * by the dialog's choice before submitTask runs.
     */
    private boolean isAllChoice = true;

    /**
     * The implicit super() of UploadHandler binds it to the looper of the thread that constructs
     * the fragment, so the compression thread posts to it instead of touching views itself.
     */
    private Handler handler = new UploadHandler(this);

    private void findViews(View view) {

        tvTitle = view.findViewById(R.id.tv_title);
        TextView selectBook = view.findViewById(R.id.tv_hours_total);
        TextView tvOther = view.findViewById(R.id.tv_other);

        etInput = view.findViewById(R.id.et_input);
        ivVideo = view.findViewById(R.id.iv_video);
        ivClearVideo = view.findViewById(R.id.iv_clear_video);
        btSubmit = view.findViewById(R.id.bt_submit);

        FrameLayout vLayoutVideo = view.findViewById(R.id.layout_video);

        // All five listeners funnel into dispatchClick, which switches on the view id.
        tvTitle.setOnClickListener(v-> onSelectBookClick(v));
        tvOther.setOnClickListener(v -> onOtherClick(v));
        ivVideo.setOnClickListener(v -> onPickVideoClick(v));
        ivClearVideo.setOnClickListener(v -> onClearVideoClick(v));
        btSubmit.setOnClickListener(v -> onSubmitClick(v));
    }


    private void onSelectBookClick(View v) {
        dispatchClick(v);
    }

    private void onOtherClick(View v) {
        dispatchClick(v);
    }

    private void onPickVideoClick(View v) {
        dispatchClick(v);
    }

    private void onClearVideoClick(View v) {
        dispatchClick(v);
    }

    private void onSubmitClick(View v) {
        dispatchClick(v);
    }

    public static BaseFragment newInstance(int classId) {
        CreateXtFragment fragment = new CreateXtFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("class_id", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void dispatchClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                Intent intent = new Intent(getContext(), SelectBookAcvitiy.class);
                intent.putExtra("class_id", classId);
                // Request code 1000 must match the branch in onActivityResult, which also expects
                // result code 1000 from SelectBookAcvitiy.
                startActivityForResult(intent, 1000);
                break;
            case R.id.bt_submit:
                // Submit checks only the textbook and homework ids; the choice the dialog reports
                // through its listener goes to setShareToClass, which is what calls submitTask.
                if (textbookId == 0) {
                    ToastUtils.show("请先选择AI教材");
                    return;
                }
                if (homeworkId == 0) {
                        ToastUtils.show("请先选择练习");
                        return;
                }
                new PasswordDialog(getActivity())
                        .build()
                        .setTitle("确认布置任务")
                        .setMessage("同时分享到班级微信群")
                        .setListener(isChoice -> {
                            setShareToClass(isChoice);
                        })
                        .setCancelButton("取消", dialogButton -> {
                            onCancelDialog(dialogButton);
                        })
                        .setConfirmButton("确定", dialogButton -> {
                            onConfirmDialog(dialogButton);
                        })
                        .show();

                break;
            case R.id.iv_clear_video:
                videoPath = "";
                ivClearVideo.setVisibility(View.GONE);
                // Restores the placeholder upload image in place of the video thumbnail.
                Glide.with(getContext()).load(R.mipmap.bg_home_work_upload).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivVideo);
                break;
            case R.id.iv_video:

                // Single-video picker with camera capture; recording is capped at 119 seconds and
                // gallery videos at 120, in line with the two-minute check in onActivityResult.
                PictureSelector.create(CreateXtFragment.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .recordVideoSecond(119)
                        .videoMaxSecond(120)
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .loadImageEngine(ImageEngineProvider.getEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    /**
     * Called on the compression thread; only a report of exactly 1.0 sends message 1000, and
     * earlier values are only logged.
     */
    private void onUploadProgress(float progress) {
        LogUtils.debug("KindergartenTLog", "progress" + progress);
        if (progress == 1.0f) {
            Message message = handler.obtainMessage();
            message.what = 1000;
            handler.sendMessage(message);
        }
    }

    private static void onCancelDialog(View dialogButton) {

    }

    private static void onConfirmDialog(View dialogButton) {

    }

    private void compressVideo() {
        // Runs on the thread started in onActivityResult; the output goes to the external cache
        // under a name stamped to the second, so each pick writes a new file.
        outputPath = getActivity().getExternalCacheDir() + File.separator + "outVID_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        try {
            // Re-encodes at 1.8 Mbit/s and 25 frames per second with a key frame every 3 seconds,
            // blocking until done.
            VideoProcessor.processor(getContext())
                    .input(videoPath)
                    .output(outputPath)
                    .bitrate(1800000)
                    .frameRate(25)
                    .iFrameInterval(3)
                    .progressListener(progress -> {
                        onUploadProgress(progress);
                    })
                    .process();
        } catch (Exception e) {
            // No message 1000 is sent, so the loading dialog is closed here, on the main thread.
            e.printStackTrace();
            handler.post(this::dismissDialog);
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_create_xt, viewGroup, false);
    }

    @Override
    protected void initData() {

        // Attached here because etInput is found in initViews, which must run first; every edit
        // reruns the same three-id check as onActivityResult and keeps the typed text in
        // inputText.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputText = etInput.getText().toString();
                if (materialId != 0 && textbookId != 0 && homeworkId != 0) {
                    btSubmit.setEnabled(true);
                } else {
                    btSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Two results are handled, the picker's CHOOSE_REQUEST and SelectBookAcvitiy's request and
        // result code 1000; anything else is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result == null || result.size() == 0) return;

            localMedia = result.get(0);
            long duration = localMedia.getDuration(); // 视频时长
            // Duration is in milliseconds, so 120 * 1000 is the two-minute cap; a 125000 ms clip
            // is rejected before any path is read.
            if (duration > 120 * 1000) {
                ToastUtils.show("视频时间不得超出2分钟");
                return;
            }
            // On Android Q and later the path comes from getAndroidQToPath instead of getPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                videoPath = localMedia.getAndroidQToPath();
            } else {
                videoPath = localMedia.getPath();
            }
            File file = new File(videoPath);
            // Compression starts only for an existing regular file; otherwise no thumbnail or
            // dialog appears.
            if (file.exists() && file.isFile()) {
                Glide.with(getActivity()).load(videoPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivVideo);
                ivClearVideo.setVisibility(View.VISIBLE);
                // The dialog stays open until UploadCallback dismisses it after a successful
                // upload, or until compressVideo dismisses it on failure.
                showDialog();
                // Compression blocks until it finishes, so it runs on a new thread rather than the
                // main thread.
                new Thread(() -> compressVideo()).start();
            }

        } else if (requestCode == 1000 && resultCode == 1000) {

            // Missing extras read as 0, which keeps the submit button disabled.
            courseId = data.getIntExtra("course_id", 0);
            materialId = data.getIntExtra("material_id", 0);
            textbookId = data.getIntExtra("textbook_id", 0);
            homeworkId = data.getIntExtra("homework_id", 0);

            textbookName = data.getStringExtra("textbook_name");
            homeworkName = data.getStringExtra("homework_name");

            tvTitle.setText(textbookName);
            tvTitle.setVisibility(View.VISIBLE);

            String inputText = etInput.getText().toString();

            if (materialId != 0 && textbookId != 0 && homeworkId != 0) {
                btSubmit.setEnabled(true);
            } else {
                btSubmit.setEnabled(false);
            }
        }
    }

    private void submitTask() {
        // The dialog is closed on any response before the code is checked.
        getDialog().show();
        createXtViewModel.createHomework(
                        courseId,
                        classId,
                        materialId,
                        textbookId,
                        homeworkId,
                        homeworkName,
                        new BaseObserver<BaseModel<UploadPicModel>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<UploadPicModel> model) {
                        if (getDialog() != null && getDialog().isShowing()) {
                            getDialog().dismiss();
                        }
                        if (model.getCode() == 0) {
                            ToastUtils.show("布置成功");
                            // 分享到班级
                            if (isAllChoice) {
                                if (ScreenUtils.isWxInstalled(getContext())) {
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    // The shared link carries the id of the created record from
                                    // the response, plus this class id.
                                    webpage.webpageUrl = ApiService.getHost() + "/v1/teacher/Share/materialShare?textbook_id=" + model.getData().getId() + "&class_id=" + classId;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = homeworkName;
                                    msg.description = "";
                                    Bitmap thumb = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_logo);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // PNG is lossless, so a quality of 100 has no effect here; the
                                    // encoded bytes become the message thumbnail.
                                    thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    msg.thumbData = baos.toByteArray();
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = "webpage";
                                    req.message = msg;
                                    // WXSceneSession sends to a chat the user picks in WeChat
                                    // rather than to Moments.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    TeacherApplication.getmWxApi().sendReq(req);
                                } else {
                                    ToastUtils.show("请先安装微信客户端");
                                }
                            }
                            // The activity finishes after any success, whether or not sharing was
                            // attempted.
                            getActivity().finish();
                        } else {
                            ToastUtils.showError(model.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void initViews(View v) {
        findViews(v);
        classId = getArguments().getInt("class_id");
        createXtViewModel = getViewModel(CreateXtViewModel.class);
    }


    private void setShareToClass(boolean isChoice) {
        // Storing the choice before submitTask lets the response handler read it once the server
        // answers.
        isAllChoice = isChoice;
        submitTask();
    }

}
