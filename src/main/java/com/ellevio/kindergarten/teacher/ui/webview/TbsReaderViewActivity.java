/*
 * Opens a document from a URL in a TbsReaderView, downloading it into a local cache folder first
 * unless a file of that name is already there. initViews reads the "url" and "title" extras,
 * attaches the reader view and works out the cache folder and file name. initData then either
 * posts message 1000 at once or shows a progress dialog, downloads the file and writes its bytes
 * on a worker thread before posting 1000. The handler then opens cacheDir + "/" + fileName in the
 * reader on the main thread and dismisses the dialog.
 */
package com.ellevio.kindergarten.teacher.ui.webview;

import utils.LogUtils;
import utils.ScreenUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.ui.webview.viewmodel.WebViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;
import com.tencent.smtt.sdk.TbsReaderView;

import observer.BaseObserver;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

public class TbsReaderViewActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    private WebViewModel viewModel;

    private TbsReaderView readerView;

    private View backButton;
    private TextView titleView;

    private String url, title, cacheDir, fileName;
    private FrameLayout container;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // 1000 means the cached file is ready to open; both branches of initData send it.
            if (msg.what == 1000) {

                // The reader is handed this folder as "tempPath", so it is created before the file
                // is opened.
                String tempPath = ScreenUtils.getRootPath() + "/TbsReaderTemp";
                File tempPathFile = new File(tempPath);
                if (!tempPathFile.exists())
                    tempPathFile.mkdirs();
                Bundle localBundle = new Bundle();
                localBundle.putString("filePath", cacheDir + "/" + fileName);
                localBundle.putString("tempPath", tempPath);
                // The suffix is taken from the cached file name and passed to preOpen before
                // openFile.
                String fileSuffix = ScreenUtils.getFileSuffix(ScreenUtils.getFileName(cacheDir + "/" + fileName));

                readerView.preOpen(fileSuffix, false);
                readerView.openFile(localBundle);

                getDialog().dismiss();
            }
        }
    };

    @Override
    protected void initData() {

        // A file already at the cache path is opened directly, with no new download.
        if (ScreenUtils.isFileExists(cacheDir + "/" + fileName)) {

            Message message = handler.obtainMessage();
            message.what = 1000;
            handler.sendMessage(message);

        } else {

            getDialog().show();
            viewModel.downloadFile(url, new BaseObserver<ResponseBody>(getDisposableList()) {

                // This runs on a worker thread; if writing fails, onError is posted back to the UI
                // thread.
                private void saveFile(ResponseBody body) {
                    try {
                        ScreenUtils.writeFile(body.bytes(), cacheDir, fileName);
                        Message message = handler.obtainMessage();
                        message.what = 1000;
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> onError(e));
                    }
                }

                @Override
                public void onNext(ResponseBody body) {
                    // body.bytes() reads the whole body and blocks, so the write runs on a new
                    // thread rather than inside onNext.
                    new Thread(() -> saveFile(body)).start();
                }
            });
        }
    }

    @Override
    protected void initViews() {
        findViews();

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        titleView.setText(title);

        viewModel = getViewModel(WebViewModel.class);

        // The reader reports back through onCallBackAction, which does nothing here.
        readerView = new TbsReaderView(getContext(), this);
        container.addView(readerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // initData reads cacheDir and fileName, so both must be set before it runs.
        cacheDir = ScreenUtils.getRootPath() + "/TbsReaderFile";
        File cacheFileDir = new File(cacheDir);
        if (!cacheFileDir.exists())
            cacheFileDir.mkdirs();

        fileName = ScreenUtils.getFileName(url);
        LogUtils.debug("KindergartenTLog", "fileName:" + fileName);
    }

    private void onBackClick(View view) {
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initViews created the reader.
        if (readerView != null)
            readerView.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_tbs;
    }

    private void findViews() {
        container = findViewById(R.id.container);
        CompatToolbar compatToolbar = findViewById(R.id.compat_toolbar);
        ImageView backImage = findViewById(R.id.back_image);
        FrameLayout layoutLeft = findViewById(R.id.layout_left);
        this.titleView = findViewById(R.id.title);
        TextView tvRightMenu = findViewById(R.id.tvRightMenu);
        RelativeLayout centerContainer = findViewById(R.id.center_container);
        // The back button is the same layout_left view found above as layoutLeft.
        this.backButton = findViewById(R.id.layout_left);
        this.backButton.setOnClickListener(this::onBackClick);
    }
}
