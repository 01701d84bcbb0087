/*
 * Shows one assigned AI lesson, identified by the "teacher_exercise_id" extra, and lets the
 * teacher withdraw it. initViews binds the views, reads the id and obtains CreatedXtViewModel;
 * initData then loads the textbook, worksheet and video details, fills the covers and names, and
 * keeps the data in revokeData. Taps on the covers open the files in a web view and the play icon
 * opens the video, but only once those details have loaded. Withdrawing asks for confirmation,
 * calls the view model, and on success returns result code 1000 to the caller and closes.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dialog.MessageDialogBuilder;

import com.bumptech.glide.Glide;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.CreatedRevokeModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreatedXtViewModel;
import com.ellevio.kindergarten.teacher.ui.preview.VideoPlayerActivity;
import com.ellevio.kindergarten.teacher.ui.webview.UniversalWebViewActivity;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import app.network.ApiService;

/**
 * 已布置AI课的撤回
 */
public class CreatedRevokeActivity extends BaseActivity {
    private TextView titleView;
    private TextView revokeText;

    private ImageView textbookCover;
    private TextView textbookName;
    private ImageView homeworkCover;
    private TextView homeworkName;

    /**
     * Defaults to 0 when the intent has no "teacher_exercise_id" extra; the same id is used both
     * to load the details and to withdraw.
     */
    private int exerciseId;

    private CreatedXtViewModel viewModel;
    private CreatedRevokeModel revokeData;

    private View backButton;
    private View revokeButton;
    private View textbookCoverButton;
    private View homeworkCoverButton;
    private View videoButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_created_revoke;
    }

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText("AI课");
        revokeText.setText("撤回");
        // The toolbar menu text serves as the withdraw button, so it is relabelled and made
        // visible here.
        revokeText.setVisibility(View.VISIBLE);
        exerciseId = getIntent().getIntExtra("teacher_exercise_id", 0);
        // Obtained here, not in initData, because initData uses it at once to load the details.
        viewModel = getViewModel(CreatedXtViewModel.class);
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backIcon = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        revokeText = findViewById(R.id.tv_menu);
        RelativeLayout titleBar = findViewById(R.id.rl_title_bar);
        textbookCover = findViewById(R.id.iv_textbook_cover);
        homeworkCover = findViewById(R.id.iv_homework_cover);
        ImageView playIcon = findViewById(R.id.iv_play_icon);
        LinearLayout videoLayout = findViewById(R.id.ll_video);
        TextView videoName = findViewById(R.id.tv_video_name);
        textbookName = findViewById(R.id.tv_textbook_name);
        homeworkName = findViewById(R.id.tv_homework_name);
        backButton = findViewById(R.id.tv_back);
        // revokeButton and revokeText are the same tv_menu view, bound twice.
        revokeButton = findViewById(R.id.tv_menu);
        textbookCoverButton = findViewById(R.id.iv_textbook_cover);
        homeworkCoverButton = findViewById(R.id.iv_homework_cover);
        videoButton = findViewById(R.id.iv_play_icon);
        backButton.setOnClickListener(this::onViewClick);
        revokeButton.setOnClickListener(this::onViewClick);
        textbookCoverButton.setOnClickListener(this::onViewClick);
        homeworkCoverButton.setOnClickListener(this::onViewClick);
        videoButton.setOnClickListener(this::onViewClick);
    }

    @Override
    protected void initData() {
        viewModel.getRevokeInfo(exerciseId, new BaseObserver<BaseModel<CreatedRevokeModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<CreatedRevokeModel> model) {
                if (model.getCode() == 0) {
                    // revokeData is set only when the server answers with code 0. Until then it is
                    // null, and the cover and video taps do nothing.
                    revokeData = model.getData();
                    // Cover paths from the server are relative, so the API host is prefixed before
                    // Glide loads them.
                    Glide.with(getContext()).load(ApiService.getHost() + model.getData().getT_cover_path()).into(textbookCover);
                    textbookName.setText(model.getData().getTextbook_name());
                    Glide.with(getContext()).load(ApiService.getHost() + model.getData().getH_cover_path()).into(homeworkCover);
                    homeworkName.setText(model.getData().getHomework_name());
                } else {
                    ToastUtils.showError(model.getMsg());
                }
            }
        });
    }

    private void onViewClick(View view) {
        // Back and withdraw work before the details arrive, since neither reads revokeData; every
        // other tap is ignored until then, so the cases below never read a null revokeData.
        if (revokeData == null && view.getId() != R.id.tv_back && view.getId() != R.id.tv_menu) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_back: // 返回
                finish();
                break;
            case R.id.tv_menu: // 撤回
                // The withdraw request starts only from the confirm button; the cancel button runs
                // an empty handler.
                new MessageDialogBuilder(getContext()).build().setMessage("确认撤回此活动？")
                        .setConfirmButton(getString(R.string.affirm), this::revokeExercise)
                        .setCancelButton(getString(R.string.cancel), v -> {

                        }).show();
                break;
            case R.id.iv_textbook_cover: // 教材
                // File paths are passed as received, while the video path below gets the API host
                // prefix.
                UniversalWebViewActivity.go(revokeData.getT_file_path(), getContext());
                break;
            case R.id.iv_homework_cover: // 作业单
                UniversalWebViewActivity.go(revokeData.getH_file_path(), getContext());
                break;
            case R.id.iv_play_icon: // 网课
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                intent.putExtra("url", ApiService.getHost() + revokeData.getVideo_path());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void revokeExercise(View view) {
        // The loading dialog is dismissed at the start of onNext, so it closes on both success and
        // error codes.
        dialogShow();
        viewModel.cancelCreatedWorkBook(exerciseId, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<Object> model) {
                dialogDismiss();
                if (model.getCode() == 0) {
                    ToastUtils.show("撤销成功");
                    // Result code 1000 is returned only on success; on failure the screen stays
                    // open and shows the server message.
                    setResult(1000);
                    finish();
                } else {
                    ToastUtils.showError(model.getMsg());
                }
            }
        });
    }
}
