/*
 * Collects an album name and an optional introduction for the class passed in as the "class_id"
 * extra, asks AlbumViewModel to create the album, and on success opens PictureDetailActivity for
 * the new album. initData obtains the view model, and initViews binds the views and reads the
 * class id; the confirm handler then uses both. When the detail screen returns result code 1000
 * for request 1000, this screen passes the same code on to its own caller and closes, so the
 * success reaches the screen that opened this one.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.NormalModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.AlbumViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

/**
 * 新建专辑界面
 */
public class CreatePictureActivity extends BaseActivity {
    private TextView titleView;

    private EditText albumNameEdit;
    private EditText introduceEdit;

    /**
     * albumName and introduce are kept as fields so the success callback forwards exactly the
     * values that were submitted, even if the inputs are edited while the request runs.
     */
    private String albumName;
    private String introduce;
    /**
     * Defaults to 0 when the launching intent carries no "class_id" extra.
     */
    private int classId;

    private View backButton;
    private View confirmButton;

    private AlbumViewModel albumViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_picture;
    }

    @Override
    protected void initData() {
        albumViewModel = getViewModel(AlbumViewModel.class);
    }

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText("新建专辑");
        classId = getIntent().getIntExtra("class_id", 0);
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backIcon = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        TextView menuView = findViewById(R.id.tv_menu);
        RelativeLayout titleBar = findViewById(R.id.rl_title_bar);
        albumNameEdit = findViewById(R.id.et_name);
        introduceEdit = findViewById(R.id.et_introduce);
        backButton = findViewById(R.id.tv_back);
        confirmButton = findViewById(R.id.btn_confirm);
        backButton.setOnClickListener(this::onViewClick);
        confirmButton.setOnClickListener(this::onViewClick);
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back: // 返回
                finish();
                break;
            case R.id.btn_confirm: // 确认
                // Only the name is required. A name made only of spaces passes, since
                // TextUtils.isEmpty checks length alone.
                albumName = albumNameEdit.getText().toString();
                if (TextUtils.isEmpty(albumName)) {
                    ToastUtils.show("请填写专辑名称");
                    return;
                }
                // The introduction is not checked, so an empty field is sent as an empty string.
                introduce = introduceEdit.getText().toString();
                // The loading dialog is dismissed first thing in onNext, for both success and
                // error codes.
                dialogShow();
                albumViewModel.createAlbum(classId, albumName, introduce, new BaseObserver<BaseModel<NormalModel>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<NormalModel> model) {
                        dialogDismiss();
                        // Code 0 means success; any other code shows the server message and leaves
                        // the form open for another try.
                        if (model.getCode() == 0) {
                            ToastUtils.show("创建成功");
                            Intent intent = new Intent(getContext(), PictureDetailActivity.class);
                            // The new album id from the response and the submitted fields are
                            // handed over so the detail screen can show the album straight away.
                            intent.putExtra("id", model.getData().getId());
                            intent.putExtra("class_id", classId);
                            intent.putExtra("name", albumName);
                            intent.putExtra("introduce", introduce);
                            intent.putExtra("isRefresh", true);
                            startActivityForResult(intent, 1000);
                        } else {
                            ToastUtils.showError(model.getMsg());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1000; any other result leaves this
        // screen open.
        if (requestCode == 1000 && resultCode == 1000) {
            setResult(1000);
            finish();
        }
    }
}
