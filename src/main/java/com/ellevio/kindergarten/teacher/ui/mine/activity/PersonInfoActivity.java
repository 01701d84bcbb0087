/*
 * Shows the teacher's profile and lets them replace the avatar. initViews binds the views and
 * takes MineInfoViewModel and NotifyHeadPicViewModel; initData sets the title and loads the user
 * info. Tapping the avatar opens a single-image picker with camera, 1:1 crop and compression.
 * onActivityResult uploads the chosen file, sets the returned URL as the head portrait on the
 * server, reloads the avatar and writes the URL into the login model stored by SpUtils. Each step
 * starts only when the previous one returned code 0.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import utils.ImageEngineProvider;
import utils.SpUtils;
import utils.ToastUtils;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.MineInfoViewModel;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.NotifyHeadPicViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonInfoActivity extends BaseActivity {
    private TextView titleView, nameText, phoneText, branchText, classText;
    private ImageView avatarView;
    private View backView, avatarClickView;
    /**
     * Serves the profile read in loadUserInfo; avatar upload and update go through
     * headPicViewModel instead.
     */
    private MineInfoViewModel infoViewModel;
    private NotifyHeadPicViewModel headPicViewModel;

    private void onAvatarClick(View v) {
        handleClick(v);
    }

    /**
     * Shared by the back and avatar clicks. The avatar case launches the picker, whose result
     * comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.avatar_iv:
                // ofImage limits the gallery to pictures, so the picked item's MIME type later
                // used for the upload is an image type.
                int type = PictureMimeType.ofImage();
                // The request code given to forResult is the one onActivityResult matches. SINGLE
                // mode returns at most one item, and the crop is locked to a 1:1 ratio, so the
                // avatar is square.
                PictureSelector.create(this)
                        .openGallery(type)
                        .enableCrop(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .compress(true)
                        .withAspectRatio(1, 1)
                        .loadImageEngine(ImageEngineProvider.getEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        TextView rightText = findViewById(R.id.btn_right);
        RelativeLayout titleLayout = findViewById(R.id.rl_picture_title);
        avatarView = findViewById(R.id.avatar_iv);
        nameText = findViewById(R.id.tv_person_name);
        phoneText = findViewById(R.id.tv_person_phone);
        branchText = findViewById(R.id.tv_person_branch);
        classText = findViewById(R.id.tv_class_name);
        RelativeLayout infoLayout = findViewById(R.id.rl_person_info);
        backView = findViewById(R.id.btn_back);
        avatarClickView = findViewById(R.id.avatar_iv);
        backView.setOnClickListener(v -> onBackClick(v));
        avatarClickView.setOnClickListener(v -> onAvatarClick(v));
    }

    /**
     * Fetches the profile through getUserInfo. The avatar URL is the host plus the stored
     * head_portrait path, and the transparent drawable is shown while loading and on error.
     */
    private void loadUserInfo() {
        infoViewModel.getUserInfo(new BaseObserver<BaseModel<LoginModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<LoginModel> model) {
                if (model.getCode() == 0) {
                    nameText.setText(model.getData().getName());
                    phoneText.setText(model.getData().getPhone());
                    branchText.setText(model.getData().getBranch_name());
                    classText.setText(model.getData().getClass_name());
                    Glide.with(getContext())
                            .load(ApiService.getHost() + model.getData().getHead_portrait())
                            .apply(new RequestOptions().placeholder(R.drawable.bg_tv_default_transparent).error(R.drawable.bg_tv_default_transparent).centerCrop())
                            .into(avatarView);
                } else {
                    ToastUtils.show(model.getMsg());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }

    private void onBackClick(View v) {
        handleClick(v);
    }

    @Override
    protected void initData() {
        // Uses titleView, which bindViews set during initViews.
        titleView.setText("个人信息");
        loadUserInfo();
    }

    @Override
    protected void initViews() {
        bindViews();
        infoViewModel = getViewModel(MineInfoViewModel.class);
        headPicViewModel = getViewModel(NotifyHeadPicViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and only results for the picker's request code
        // are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // A missing or empty selection ends handling with no upload and no message.
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    LocalMedia media = result.get(0);
                    String uploadPath;
                    // Later checks override earlier ones, so a compressed path beats a cropped
                    // one, which beats the source path. For example, a photo that was cropped and
                    // then compressed uploads getCompressPath(). An uncropped, uncompressed pick
                    // on Android 10 or later uses getAndroidQToPath().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        uploadPath = media.getAndroidQToPath();
                    } else {
                        uploadPath = media.getPath();
                    }
                    if (media.isCut()) {
                        uploadPath = media.getCutPath();
                    }
                    if (media.isCompressed()) {
                        uploadPath = media.getCompressPath();
                    }
                    File file = new File(uploadPath);
                    // If the chosen path is not an existing regular file, nothing is uploaded and
                    // no message is shown.
                    if (file.exists() && file.isFile()) {
                        // The request body's media type comes from the picked item's MIME type;
                        // the File is also passed to uploadHeadPic separately.
                        headPicViewModel.uploadHeadPic(file, RequestBody.create(file, MediaType.parse(media.getMimeType()))
                                , new BaseObserver<BaseModel<UploadPicModel>>(getDisposableList()) {
                                    @Override
                                    public void onNext(BaseModel<UploadPicModel> result) {
                                        if (result.getCode() == 0) {
                                            // The upload only stores the file. This second call
                                            // records the returned URL as the head portrait, and
                                            // the activity's disposable list is named through
                                            // PersonInfoActivity.this because the call sits inside
                                            // an anonymous observer.
                                            headPicViewModel.updateHeadPortrait(result.getData().getUrl(), new BaseObserver<BaseModel<Object>>(PersonInfoActivity.this.getDisposableList()) {
                                                @Override
                                                public void onNext(BaseModel<Object> model) {
                                                    if (model.getCode() == 0) {
                                                        // Here result is the upload response from the
                                                        // enclosing onNext, which hides the list of picks
                                                        // declared above. Its URL is a path appended to the
                                                        // host, as in loadUserInfo.
                                                        Glide.with(getContext())
                                                                .load(ApiService.getHost() + result.getData().getUrl())
                                                                .apply(new RequestOptions().centerCrop())
                                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(avatarView);
                                                        // The stored login model is updated so that code
                                                        // reading it later sees the new portrait path.
                                                        // getLoginModel must not return null here, or the
                                                        // setter call throws.
                                                        LoginModel loginModel = SpUtils.getLoginModel();
                                                        loginModel.setHead_portrait(result.getData().getUrl());
                                                        SpUtils.saveLoginModel(loginModel);
                                                    }else{
                                                        ToastUtils.show(model.getMsg());
                                                    }
                                                }
                                            });
                                        } else {
                                            // If the upload itself fails, its message is shown and
                                            // the second request is never made.
                                            ToastUtils.show(result.getMsg());
                                        }
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
