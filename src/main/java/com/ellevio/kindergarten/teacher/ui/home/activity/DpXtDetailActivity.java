/*
 * Shows one submitted task, either an audio clip or a set of images fetched from the API host, and
 * lets the teacher attach a text review, an audio review or both before submitting. go() starts it
 * for result with the file type, file path, status and exercise id as extras, which initViews
 * reads to choose the content and whether the review controls appear. The review popups store
 * their results in textComment and audioPath, and the submit handler picks one of three view-model
 * calls by which of the two are set. On success the screen returns result 1000 and closes. One
 * MediaPlayer and one animated icon are shared by the play toggle and the player callbacks.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.popup2.CommentInputPopup;
import app.popup2.RecordPopup;

import com.bumptech.glide.Glide;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.DpTaskViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.network.ApiService;

public class DpXtDetailActivity extends BaseActivity {
    /**
     * "audio" or "image"; any other value leaves both content areas as the layout defines them.
     */
    private String fileType;
    /**
     * Relative path or paths that are appended to ApiService.getHost(); for images, several paths
     * are comma-separated.
     */
    private String filePath;
    /**
     * 2 means awaiting review, the only status that shows the submit and review controls.
     */
    private int status;
    private int exerciseId;

    private ImageView audioIcon;
    private AnimationDrawable animationDrawable;
    private MediaPlayer mediaPlayer;
    private FrameLayout audioLayout;
    private LinearLayout imageLayout;
    private Button commentButton;
    private Button recordButton;

    /**
     * Filled by the text popup; null until saved.
     */
    private String textComment;
    /**
     * Local file path from the record popup; null until saved.
     */
    private String audioPath;

    private View backView;
    private TextView titleText;
    private TextView rightText;
    private View submitView;
    private View playView;
    private View commentView;
    private View recordView;

    private DpTaskViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dp_xt_detail;
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(DpTaskViewModel.class);
    }

    @Override
    protected void initViews() {
        bindViews();
        titleText.setText("任务详情");

        fileType = getIntent().getStringExtra("file_type");
        filePath = getIntent().getStringExtra("file_path");
        status = getIntent().getIntExtra("status", 0);
        exerciseId = getIntent().getIntExtra("exercise_id", 0);

        if ("audio".equals(fileType)) {
            audioLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            // The audio_icon drawable must be an AnimationDrawable, or this cast throws.
            animationDrawable = (AnimationDrawable) audioIcon.getDrawable();
            // The player and the animation are set only in this branch, and the play handler and
            // onCompletion use both.
            mediaPlayer = new MediaPlayer();
        } else if ("image".equals(fileType)) {
            audioLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);

            // 多张图片路径以逗号分隔
            String[] pics = filePath.split(",");
            for (int i = 0; i < pics.length; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setPadding(10, 10, 10, 10);
                Glide.with(getContext()).load(ApiService.getHost() + pics[i]).into(imageView);
                imageLayout.addView(imageView);
            }
        }

        // The toolbar's right text doubles as the submit button.
        if (2 == status) {
            rightText.setText("提交点评");
            rightText.setTextColor(getColor(R.color.c_3468F0));
            rightText.setVisibility(View.VISIBLE);

            commentButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        CompatToolbar compatToolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.back_image);
        FrameLayout backLayout = findViewById(R.id.back_layout);
        titleText = findViewById(R.id.title_text);
        rightText = findViewById(R.id.right_text);
        RelativeLayout rightLayout = findViewById(R.id.right_layout);
        audioIcon = findViewById(R.id.audio_icon);
        audioLayout = findViewById(R.id.audio_layout);
        imageLayout = findViewById(R.id.image_layout);
        commentButton = findViewById(R.id.comment_button);
        recordButton = findViewById(R.id.record_button);

        backView = findViewById(R.id.back_layout);
        submitView = findViewById(R.id.right_text);
        playView = findViewById(R.id.audio_layout);
        commentView = findViewById(R.id.comment_button);
        recordView = findViewById(R.id.record_button);

        backView.setOnClickListener(this::onBackClick);
        submitView.setOnClickListener(this::onSubmitClick);
        playView.setOnClickListener(this::onPlayClick);
        commentView.setOnClickListener(this::onCommentClick);
        recordView.setOnClickListener(this::onRecordClick);
    }

    private void onBackClick(View view) {
        handleClick(view);
    }

    private void onSubmitClick(View view) {
        handleClick(view);
    }

    private void onPlayClick(View view) {
        handleClick(view);
    }

    private void onCommentClick(View view) {
        handleClick(view);
    }

    private void onRecordClick(View view) {
        handleClick(view);
    }

    private void onPrepared(MediaPlayer mp) {
        // Starts playback once the prepareAsync started in the play handler finishes.
        mediaPlayer.start();
    }

    private void onCompletion(MediaPlayer mp) {
        // Resets the speaker animation to its first frame when the clip ends.
        animationDrawable.selectDrawable(0);
        animationDrawable.stop();
    }

    private void onTextCommentSaved(String text) {
        textComment = text;
        ToastUtils.show("文字点评保存成功");
        // With the button disabled after a save, the text can't be reopened for editing on this
        // screen.
        commentButton.setEnabled(false);
    }

    private void onAudioCommentSaved(String path) {
        audioPath = path;
        ToastUtils.show("语音点评保存成功");
        // The record button is disabled the same way once a clip is saved.
        recordButton.setEnabled(false);
    }

    private void handleClick(View view) {
        int id = view.getId();

        if (id == R.id.back_layout) {
            finish();
            return;
        }

        if (id == R.id.right_text) {
            // Text only calls submitTaskText, audio only calls uploadTaskFile, both call
            // submitTaskTextWithFile, and neither shows a prompt. TextUtils.isEmpty treats null
            // and "" as unset.
            if (TextUtils.isEmpty(audioPath) && !TextUtils.isEmpty(textComment)) {
                getDialog().show();
                viewModel.submitTaskText(textComment, exerciseId, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<Object> model) {
                        // The progress dialog is dismissed before the code is checked. On success
                        // the result is 1000, so the caller can reload.
                        if (null != getDialog()) { if (getDialog().isShowing()) getDialog().dismiss(); }
                        if (model.getCode() == 0) { setResult(1000); finish(); ToastUtils.show("提交成功"); } else { ToastUtils.showError(model.getMsg()); }
                    }
                });
            } else if (!TextUtils.isEmpty(audioPath) && TextUtils.isEmpty(textComment)) {
                getDialog().show();
                File file = new File(audioPath);
                // The recording is sent as an audio/aac body built from the file.
                RequestBody requestFile = RequestBody.create(file, MediaType.parse("audio/aac"));
                viewModel.uploadTaskFile(exerciseId, file, requestFile, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<Object> model) {
                        if (null != getDialog()) { if (getDialog().isShowing()) getDialog().dismiss(); }
                        if (model.getCode() == 0) { setResult(1000); finish(); ToastUtils.show("提交成功"); } else { ToastUtils.showError(model.getMsg()); }
                    }
                });
            } else if (!TextUtils.isEmpty(audioPath) && !TextUtils.isEmpty(textComment)) {
                getDialog().show();
                File file = new File(audioPath);
                RequestBody requestFile = RequestBody.create(file, MediaType.parse("audio/aac"));
                viewModel.submitTaskTextWithFile(textComment, exerciseId, file, requestFile, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<Object> model) {
                        if (null != getDialog()) { if (getDialog().isShowing()) getDialog().dismiss(); }
                        if (model.getCode() == 0) { setResult(1000); finish(); ToastUtils.show("提交成功"); } else { ToastUtils.showError(model.getMsg()); }
                    }
                });
            } else {
                ToastUtils.show("请至少选择一项");
            }
            return;
        }

        if (id == R.id.comment_button) {
            // The popup opens with the current text, so an earlier draft can be edited.
            CommentInputPopup commentInputPopup = new CommentInputPopup(getContext(), textComment);
            commentInputPopup.show();
            commentInputPopup.setListener(this::onTextCommentSaved);
            return;
        }

        if (id == R.id.record_button) {
            RecordPopup recordPopup = new RecordPopup(getContext(), audioPath);
            recordPopup.show();
            recordPopup.setListener(this::onAudioCommentSaved);
            return;
        }

        if (id == R.id.audio_layout) {
            // Toggles playback: when not playing it restarts from the network source, and
            // otherwise it stops the player and resets the icon.
            if (!mediaPlayer.isPlaying()) {
                animationDrawable.start();

                // setDataSource is valid only in the idle state, so reset is needed once the
                // player has played or been stopped.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(ApiService.getHost() + filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Preparation is asynchronous, so playback starts in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(false);

                mediaPlayer.setOnPreparedListener(this::onPrepared);

                mediaPlayer.setOnCompletionListener(this::onCompletion);
            } else {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
                // The next tap resets this stopped player before preparing it again.
                mediaPlayer.stop();
            }
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Image tasks never create a player, hence the null check; release frees the player's
        // native resources.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Starts this screen for result; requestCode comes back to the caller with result 1000 after a
     * successful submit.
     */
    public static void go(
            Activity activity,
            String fileType,
            String filePath,
            int status,
            int exerciseId,
            int requestCode) {
        Intent intent = new Intent(activity, DpXtDetailActivity.class);
        intent.putExtra("file_path", filePath);
        intent.putExtra("file_type", fileType);
        intent.putExtra("status", status);
        intent.putExtra("exercise_id", exerciseId);
        activity.startActivityForResult(intent, requestCode);
    }
}
