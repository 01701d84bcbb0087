/*
 * Full-screen gallery over a list of images and videos passed in the intent, with a save action
 * shown only on image pages. A pager fed by PreviewAdapter shows one fragment per item, and
 * onPageSelected keeps the title counter, the bottom bar and currentIndex in step. Tapping the
 * bottom bar asks for storage permission. Once it is granted, saveImage downloads the current
 * item, a worker thread writes it under DCIM/Camera, and resultHandler finishes on the main thread
 * by registering the file and closing the dialog.
 */
package com.ellevio.kindergarten.teacher.ui.preview;

import utils.ScreenUtils;
import utils.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.ui.webview.viewmodel.WebViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;
import com.ellevio.kindergarten.teacher.widget.MyViewPager;

import app.network.ApiService;
import dialog.MessageDialogBuilder;
import observer.BaseObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class PreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private MyViewPager viewPager;

    private List<PreviewDataModel> previewList;
    /**
     * Index of the page on screen, read by saveImage and resultHandler. It is -1 when the intent
     * had no position and no page change has happened yet, and every read maps -1 to 0.
     */
    private int currentIndex;

    private TextView titleView;
    private FrameLayout bottomBar;

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {

                Bundle bundle = msg.getData();
                String galleryPath = bundle.getString("galleryPath");
                String fileName = bundle.getString("fileName");

                final File file = new File(galleryPath, fileName);
                // Only images are inserted through MediaStore; every item, image or video, gets
                // the scan broadcast below.
                if (!previewList.get(currentIndex == -1 ? 0 : currentIndex).isVideo()) {
                    try {
                        MediaStore.Images.Media.insertImage(getContentResolver(), file.getPath(), fileName, null);
                    } catch (FileNotFoundException e) {
                        getDialog().dismiss();
                        e.printStackTrace();
                    }
                }
                final Uri uri;
                // From Android N (API 24) the file is shared as a content URI from the app's
                // FileProvider, whose authority is packageName + ".fileprovider". Earlier versions
                // use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(), getPackageName() + ".fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(uri);
                sendBroadcast(scanIntent);
                getDialog().dismiss();
                ToastUtils.show("已保存至相册");
            } else if (msg.what == 2000) {
                getDialog().dismiss();
                ToastUtils.show("保存相册失败");
            }
        }
    };

    private void saveImage() {
        getDialog().show();
        // The directory is the external storage root, then DCIM, then Camera, with a trailing
        // separator. The same galleryPath and fileName pair goes both to ScreenUtils.writeFile
        // and, through the message, to new File(galleryPath, fileName).
        final String galleryPath = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DCIM
            + File.separator + "Camera" + File.separator;
        final String fileName = ScreenUtils.getFileName(previewList.get(currentIndex == -1 ? 0 : currentIndex).getPath());
        webViewModel.downloadFile(ApiService.getHost() + previewList.get(currentIndex == -1 ? 0 : currentIndex).getPath(), new BaseObserver<ResponseBody>(getDisposableList()) {
            @Override
            public void onNext(ResponseBody responseBody) {
                // responseBody.bytes() reads the whole body into memory, so reading and writing
                // run on a new thread that reports back only through resultHandler messages.
                new Thread(() -> saveFile(responseBody, galleryPath, fileName)).start();
            }

            private void saveFile(ResponseBody responseBody, String galleryPath, String fileName) {
                try {
                    byte[] bytes = responseBody.bytes();
                    ScreenUtils.writeFile(bytes, galleryPath, fileName);
                    Message msg = resultHandler.obtainMessage();
                    msg.what = 1000;
                    Bundle bundle = new Bundle();
                    bundle.putString("galleryPath", galleryPath);
                    bundle.putString("fileName", fileName);
                    msg.setData(bundle);
                    resultHandler.sendMessage(msg);
                } catch (IOException e) {
                    Message msg = resultHandler.obtainMessage();
                    msg.what = 2000;
                    resultHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
    }

    private WebViewModel webViewModel;

    private View backButton;
    private View saveButton;

    private void findViews() {
            CompatToolbar toolbar = findViewById(R.id.toolbar);
            ImageView vg_pull_back = findViewById(R.id.vg_pull_back);
            FrameLayout fl_back = findViewById(R.id.fl_back);
            titleView = findViewById(R.id.tv_title);
            bottomBar = findViewById(R.id.fl_bottom);
            RelativeLayout progress = findViewById(R.id.progress);
            viewPager = findViewById(R.id.view_pager);

        // backButton and saveButton are the same views as fl_back and fl_bottom. bottomBar and
        // saveButton both hold fl_bottom, so hiding the bar for videos also hides the save
        // control.
        backButton = findViewById(R.id.fl_back);
        saveButton = findViewById(R.id.fl_bottom);

        backButton.setOnClickListener(v -> onBackClick(v));
        saveButton.setOnClickListener(v -> onSaveClick(v));
    }

    private void onBackClick(View v) {
        dispatchClick(v);
    }

    private void onSaveClick(View v) {
        dispatchClick(v);
    }

    /**
     * Both listeners share this method, which routes by view id: fl_back finishes the activity and
     * fl_bottom starts the permission and save flow.
     */
    private void dispatchClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_back) {
            finish();
        } else if (id == R.id.fl_bottom) {
                requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        XXPermissions.with(getContext())
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(new OnPermissionCallback() {
                private void openSettingsForever(List<String> permissions, View view) {
                    XXPermissions.startPermissionActivity(getContext(), permissions);
                }

                @Override
                public void onDenied(List<String> denied, boolean never) {
                    // never is true when the permission is permanently denied. In both branches
                    // the confirm button opens the system permission page for the denied list, and
                    // the cancel button does nothing.
                    if (never) {
                        new MessageDialogBuilder(getContext()).build()
                            .setMessage("存储权限被永久拒绝授权\n请手动授予权限")
                            .setCancelButton("暂不", view -> onCancelForever(view))
                            .setConfirmButton("立即前往", view -> openSettingsForever(denied, view))
                            .show();
                        return;
                    }
                    new MessageDialogBuilder(getContext()).build()
                        .setMessage("存储权限获取权限失败\n请手动授予权限")
                        .setCancelButton("暂不", view -> onCancelDenied(view))
                        .setConfirmButton("立即前往", view -> openSettingsDenied(denied, view))
                        .show();
                }

                private void openSettingsDenied(List<String> permissions, View view) {
                    XXPermissions.startPermissionActivity(getContext(), permissions);
                }

                private void onCancelForever(View view) {
                }

                private void onCancelDenied(View view) {
                }

                @Override
                public void onGranted(List<String> allGranted, boolean all) {
                    // all is false when only part of the request was granted; then nothing is
                    // saved and no message is shown.
                    if (all) {
                        saveImage();
                    }
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initData() {
        webViewModel = getViewModel(WebViewModel.class);
    }

    @Override
    protected void initViews() {
        findViews();

        // The list must hold at least one item, since item 0 is read below when position is
        // absent.
        previewList = getIntent().getParcelableArrayListExtra("list");
        currentIndex = getIntent().getIntExtra("position", -1);

        PreviewAdapter previewAdapter = new PreviewAdapter(getSupportFragmentManager(), previewList);
        viewPager.setAdapter(previewAdapter);

        // The page listener keeps the title, the bottom bar and currentIndex in step with the
        // pager. With no start position, currentIndex stays -1 until the first page change.
        viewPager.addOnPageChangeListener(this);
        if (currentIndex == -1) {
            titleView.setText("");
        } else {
            viewPager.setCurrentItem(currentIndex);

            // The counter is one-based: currentIndex 2 in a list of 5 shows 3/5.
            titleView.setText((currentIndex + 1) + "/" + previewList.size());
        }
        bottomBar.setVisibility(previewList.get(currentIndex == -1 ? 0 : currentIndex).isVideo() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE marks a return from the settings page opened by the denial dialogs. Asking
        // again continues into saveImage if access was granted there, or shows a denial dialog
        // again if not.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            requestStoragePermission();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Video pages hide the bottom bar, so saving is reachable only on image pages.
        bottomBar.setVisibility(previewList.get(position == -1 ? 0 : position).isVideo() ? View.INVISIBLE : View.VISIBLE);
        titleView.setText((position + 1) + "/" + previewList.size());
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
