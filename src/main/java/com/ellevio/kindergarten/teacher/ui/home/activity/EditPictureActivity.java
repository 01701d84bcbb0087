/*
 * Edits the name and description of one album and can delete it. The album id, name and
 * description arrive as intent extras and fill the two fields. Saving sends both fields through
 * AlbumViewModel.updateAlbum and, on success, returns result 1000 with the new name and
 * description. Deleting asks for confirmation and hands the reply to DeleteAlbumObserver, which
 * returns result 2000. A result of 1000 for request code 1000 from a screen this one launched is
 * passed straight back to its own caller.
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
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.AlbumViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import dialog.MessageDialogBuilder;

import observer.BaseObserver;

public class EditPictureActivity extends BaseActivity {
    /**
     * From the "id" extra, 0 if absent.
     */
    private int albumId;
    /**
     * Holds the last name read from the field; the save reply puts it in the result intent.
     */
    private String name;
    /**
     * Holds the last description read from the field, returned the same way as name.
     */
    private String introduce;

    private View backView;
    private TextView titleText;
    private View saveView;
    private TextView rightText;
    private View deleteView;

    private EditText nameEdit;
    private EditText introduceEdit;

    private AlbumViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_picture;
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(AlbumViewModel.class);
    }

    @Override
    protected void initViews() {
        bindViews();
        titleText.setText("编辑专辑");
        rightText.setText("保存");
        rightText.setVisibility(View.VISIBLE);

        albumId = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        introduce = getIntent().getStringExtra("introduce");
        nameEdit.setText(name);
        introduceEdit.setText(introduce);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a child screen's success as this screen's result 1000, with no data, and
        // closes.
        if (requestCode == 1000 && resultCode == 1000) {
            setResult(1000);
            finish();
        }
    }

    private void bindViews() {
        CompatToolbar compatToolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.back_image);
        FrameLayout backLayout = findViewById(R.id.back_layout);
        titleText = findViewById(R.id.title_text);
        rightText = findViewById(R.id.right_text);
        RelativeLayout rightLayout = findViewById(R.id.right_layout);
        nameEdit = findViewById(R.id.name_edit);
        introduceEdit = findViewById(R.id.introduce_edit);

        backView = findViewById(R.id.back_layout);
        saveView = findViewById(R.id.right_text);
        deleteView = findViewById(R.id.delete_button);

        backView.setOnClickListener(this::onBackClick);
        saveView.setOnClickListener(this::onSaveClick);
        deleteView.setOnClickListener(this::onDeleteClick);
    }

    private void onBackClick(View v) {
        handleClick(v);
    }

    private void onSaveClick(View v) {
        handleClick(v);
    }

    private void onDeleteClick(View v) {
        handleClick(v);
    }

    // 对话框取消按钮的回调，无操作
    private static void onDialogCancel(View v) {}

    private void onDeleteConfirmed(View v) {
        // Shows the progress dialog, which DeleteAlbumObserver dismisses when the reply arrives.
        dialogShow();
        // The id is sent as a string.
        viewModel.deleteAlbums(String.valueOf(albumId), new DeleteAlbumObserver(EditPictureActivity.this, getDisposableList()));
    }

    private void handleClick(View view) {
        int id = view.getId();

        if (id == R.id.back_layout) {
            finish();
            return;
        }

        if (id == R.id.right_text) {
            name = nameEdit.getText().toString();
            // A name is required, but an empty description is allowed.
            if (TextUtils.isEmpty(name)) { ToastUtils.show("请填写专辑名称"); return; }
            introduce = introduceEdit.getText().toString();
            dialogShow();
            viewModel.updateAlbum(albumId, name, introduce, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<Object> model) {
                    dialogDismiss();
                    if (model.getCode() == 0) {
                        ToastUtils.show("编辑成功");
                        Intent intent = new Intent();
                        intent.putExtra("name", name);
                        intent.putExtra("introduce", introduce);
                        // Result 1000 carries the saved name and introduce, so the caller can show
                        // them without reloading.
                        setResult(1000, intent);
                        finish();
                    } else {
                        ToastUtils.showError(model.getMsg());
                    }
                }
            });
            return;
        }

        if (id == R.id.delete_button) {
            // Only the confirm button starts the delete, through onDeleteConfirmed; the cancel
            // button runs a handler that does nothing.
            new MessageDialogBuilder(getContext())
                    .build()
                    .setTitle("删除专辑")
                    .setMessage("确认删除本专辑，并清空里面的所有照片？")
                    .setConfirmButton(getString(R.string.key_ok), this::onDeleteConfirmed)
                    .setCancelButton(getString(R.string.key_cancel), EditPictureActivity::onDialogCancel)
                    .show();
            return;
        }
    }
}
