/*
 * Shows an activity template for one class and lets the teacher open its introduction, edit it, or
 * assign it. initViews reads the "class_id" and "data" extras. initData fills in the name, the
 * description, a cover from the first picture and a start-to-end date range. Every clickable view
 * routes through handleClick, which branches on the view id. Assigning goes through a confirmation
 * dialog whose boolean choice is stored in shareToWeChat before publishTask submits the task and,
 * on success, can send a webpage link to a WeChat chat. Both a successful assignment and a
 * successful edit close the screen with result code 1000.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ScreenUtils;
import utils.TimeUtils;
import utils.ToastUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import dialog.PasswordDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.TaskModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.TaskChildViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import density.DensityUtils;

import observer.BaseObserver;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class TaskModelActivity extends BaseActivity {

    private View backView;

    private TextView titleView;
    private TextView editView;

    private TextView nameText;
    private TextView introText;
    private ImageView coverImage;
    private View introTarget;

    private TextView dayNumText;
    private TextView startDateText;
    private TextView endDateText;
    private View publishTarget;

    private TaskChildViewModel viewModel;

    private int classId;
    private TaskModel task;

    /**
     * Starts as true but is overwritten by onPublishConfirmed before every submission, so the
     * success handler reads the latest dialog choice.
     */
    private boolean shareToWeChat = true;

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText("活动模板");
        editView.setText("编辑");
        editView.setVisibility(View.VISIBLE);
        // A missing extra gives class id 0, which is still sent with the submission and put into
        // the share link.
        classId = getIntent().getIntExtra("class_id", 0);
        task = getIntent().getParcelableExtra("data");
        viewModel = getViewModel(TaskChildViewModel.class);
    }

    private void bindViews() {
        final CompatToolbar mToolbar = findViewById(R.id.toolbar);
        final ImageView ivStatusBar = findViewById(R.id.iv_statusBar);
        final FrameLayout fl_main_desktop_back = findViewById(R.id.fl_main_desktop_back);
        titleView = findViewById(R.id.tv_main_desktop_title);
        editView = findViewById(R.id.tv_main_desktop_right);
        final RelativeLayout rl_main_desktop_root = findViewById(R.id.rl_main_desktop_root);
        nameText = findViewById(R.id.tv_task_model_name);
        introText = findViewById(R.id.tv_task_model_des);
        coverImage = findViewById(R.id.iv_task_model_cover);
        final TextView tv_task_model_introduce = findViewById(R.id.tv_task_model_introduce);
        dayNumText = findViewById(R.id.tv_task_model_days);
        startDateText = findViewById(R.id.tv_task_model_start_time);
        endDateText = findViewById(R.id.tv_task_model_end_time);
        final Button btn_task_model_publish = findViewById(R.id.btn_task_model_publish);
        backView = findViewById(R.id.fl_main_desktop_back);
        // editView and editTarget refer to the same toolbar view; the text is set through one and
        // the click listener through the other.
        editTarget = findViewById(R.id.tv_main_desktop_right);
        introTarget = findViewById(R.id.tv_task_model_introduce);
        publishTarget = findViewById(R.id.btn_task_model_publish);
        backView.setOnClickListener(v -> onBackClick(v));
        editTarget.setOnClickListener(v -> onEditClick(v));
        introTarget.setOnClickListener(v -> onIntroduceClick(v));
        publishTarget.setOnClickListener(v -> onPublishClick(v));
    }

    private View editTarget;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_model;
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        handleClick(view);
    }

    private void onEditClick(View view) {
        handleClick(view);
    }

    private void onIntroduceClick(View view) {
        handleClick(view);
    }

    private void onPublishClick(View view) {
        handleClick(view);
    }

    /**
     * Called from the dialog listener with the checkbox state. The flag must be stored before
     * publishTask runs, because the success callback reads the field rather than a parameter.
     */
    private void onPublishConfirmed(boolean shareToWeChat) {
        this.shareToWeChat = shareToWeChat;
        publishTask();
    }

    private void handleClick(View view) {
        int id = view.getId();
        // Each case matches the id of a view bound in bindViews, so a new clickable view needs
        // both a listener there and a case here.
        switch (id) {
            case R.id.fl_main_desktop_back:
                finish();
                break;
            case R.id.tv_task_model_introduce:
                Intent toTaskIntroduce = new Intent(getContext(), TaskIntroduceActivity.class);
                // The description is sent as its own "task_des" extra while the whole task also
                // goes as "data"; TaskIntroduceActivity reads both.
                toTaskIntroduce.putExtra("task_des", task.getIntroduce());
                toTaskIntroduce.putExtra("data", task);
                startActivity(toTaskIntroduce);
                break;
            case R.id.btn_task_model_publish:
                new PasswordDialog(getContext()).build()
                        .setTitle("确认布置活动")
                        .setMessage("同时分享到班级微信群")
                        .setListener((check) -> onPublishConfirmed(check))
                        .setCancelButton("取消", (v) -> TaskModelActivity.onCancelClick(v))
                        .setConfirmButton("确定", (v) -> TaskModelActivity.onConfirmClick(v))
                        .show();
                break;
            case R.id.tv_main_desktop_right:
                Intent toTaskModelEdit = new Intent(getContext(), TaskModelEditActivity.class);
                toTaskModelEdit.putExtra("class_id", classId);
                toTaskModelEdit.putExtra("data", task);
                // Request code 1000 is matched in onActivityResult together with result code 1000.
                startActivityForResult(toTaskModelEdit, 1000);
                break;
        }
    }

    private void publishTask() {
        // Joins the picture ids with commas, e.g. ids 3, 8 and 12 become "3,8,12"; an empty
        // picture list gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < task.getPic().size(); i++) {
            if (i == 0) {
                stringBuffer.append(task.getPic().get(i).getId());
            } else {
                stringBuffer.append(",");
                stringBuffer.append(task.getPic().get(i).getId());
            }
        }
        viewModel.submitTask(classId, task.getName(), task.getIntroduce(), task.getDay_num(),
                stringBuffer.toString(), new BaseObserver<BaseModel<UploadPicModel>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<UploadPicModel> baseModel) {
                        // Code 0 is the only success path. Any other code just shows the server
                        // message, keeps the screen open and leaves the dialog as it is.
                        if (baseModel.getCode() == 0) {
                            if (getDialog() != null && getDialog().isShowing()) {
                                getDialog().dismiss();
                            }
                            if (shareToWeChat) {
                                if (ScreenUtils.isWeChatInstalled(getContext())) {
                                    ToastUtils.showSuccess("布置成功");
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    // The shared link combines the host, the id returned in the
                                    // response data and this screen's class id.
                                    webpage.webpageUrl = ApiService.getHost() + "/v1/teacher/Share/taskShare?id=" + baseModel.getData().getId() + "&class_id=" + classId;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = task.getName();
                                    msg.description = "";
                                    // The app logo is compressed to PNG to serve as the thumbnail
                                    // bytes; PNG is lossless, so the quality argument of 100 has
                                    // no effect.
                                    Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.app_logo);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    msg.thumbData = baos.toByteArray();
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = "webpage";
                                    req.message = msg;
                                    // WXSceneSession sends the link to a chat session picked
                                    // inside WeChat, not to moments or favourites.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    TeacherApplication.getmWxApi().sendReq(req);
                                } else {
                                    ToastUtils.showSuccess("布置成功，分享请先安装微信客户端");
                                }
                            } else {
                                ToastUtils.showSuccess("布置成功");
                            }
                            // Reports result 1000 to the launching screen and closes, whether or
                            // not sharing was attempted.
                            setResult(1000);
                            finish();
                        } else {
                            ToastUtils.showError(baseModel.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        if (task != null) {
            nameText.setText(task.getName());
            introText.setText(task.getIntroduce());
            // The cover uses the first picture's thumbnail path appended to the API host. Glide
            // shows the default template image while loading and on failure, centre-cropped with
            // 10 dp rounded corners.
            if (task.getPic() != null && task.getPic().size() > 0) {
                Glide.with(getContext())
                        .load(ApiService.getHost() + task.getPic().get(0).getThumbnail())
                        .error(R.mipmap.task_model_default)
                        .placeholder(R.mipmap.task_model_default)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(10f)))
                        .into(coverImage);
                coverImage.setVisibility(View.VISIBLE);
            } else {
                coverImage.setVisibility(View.GONE);
            }
            dayNumText.setText(task.getDay_num() + "天");
            String start = TimeUtils.formatTime(System.currentTimeMillis());
            // The day count is parsed with Integer.valueOf and passed with the current date to
            // TimeUtils.addDays for the end date, while the start shows the current time through
            // formatTime.
            String end = TimeUtils.formatDate(TimeUtils.addDays(Integer.valueOf(task.getDay_num()), new Date(System.currentTimeMillis())));
            startDateText.setText(start);
            endDateText.setText(end);
        }
    }

    private static void onCancelClick(View v) {
    }

    private static void onConfirmClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's request code combined with result 1000 is acted on. This screen
        // then returns the same 1000 to its own caller and closes, so both screens close in turn.
        if (requestCode == 1000 && resultCode == 1000) {
            setResult(1000);
            finish();
        }
    }
}
