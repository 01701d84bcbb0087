/*
 * Lets a teacher pick photos or videos from the gallery and upload them to a class album whose
 * album id and class id arrive as intent extras. selectList drives a three-column grid whose last
 * entry is an add tile; tapping that tile opens a picker chosen by mediaType, and each picker
 * result swaps the tile for the new items plus a fresh tile. The submit button asks for
 * confirmation, then uploadMedia either sends the photos straight to the view model with
 * UploadCallback, or compresses the first video on a worker thread whose completion flows through
 * UploadHandler and then UploadResponseCallback. The ids, mimeType and outputPath are fields those
 * helper classes read directly.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ImageEngineProvider;
import utils.LogUtils;
import utils.ToastUtils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.MessageDialogBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hw.videoprocessor.VideoProcessor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.SelectModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.AlbumUploadAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.ClassesAlbumViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ClassesAlbumUploadActivity extends BaseActivity implements OnItemClickListener, OnItemChildClickListener {

    private RecyclerView rc_upload_album;
    private AlbumUploadAdapter adapter;
    private TextView tv_title;
    private TextView tv_text_right;
    /**
     * Grid data; the entry with isAdd true is the add tile, and the code relies on it being last,
     * since every picker result removes the last element before appending.
     */
    private List<SelectModel> selectList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_classes_album_upload;
    }

    /**
     * 0 means nothing picked yet, 1 video, 2 images; it picks which gallery mode the add tile
     * opens and which upload path submit takes, and drops back to 0 when a removal leaves a single
     * element.
     */
    private int mediaType;
    /**
     * Path of the video to compress, copied by uploadMedia from the first grid item before
     * compressVideo starts.
     */
    private String videoPath = "";
    /**
     * viewModel, albumId, classId and mimeType are package-private because UploadHandler reads
     * them when it sends the compressed video.
     */
    ClassesAlbumViewModel viewModel;
    int albumId;
    int classId;
    String mimeType;
    private View backView;
    private View rightView;
    /**
     * Assigned by compressVideo before compression runs and read by UploadHandler once compression
     * reports completion.
     */
    String outputPath = "";

    @Override
    protected void initData() {
        SelectModel selectModel = new SelectModel();
        selectModel.setAdd(true);
        selectList.add(selectModel);
        rc_upload_album.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new AlbumUploadAdapter(R.layout.item_album_upload, selectList);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Registers iv_remove as a child view so taps on it reach onItemChildClick rather than
        // onItemClick.
        adapter.addChildClickViewIds(R.id.iv_remove);
        rc_upload_album.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        bindViews();
        tv_title.setText(R.string.album_upload_album);
        tv_text_right.setText(R.string.text_submit);
        tv_text_right.setTextColor(getColor(R.color.colorStartRight));
        tv_text_right.setVisibility(View.VISIBLE);
        // Missing extras default to 0 and are passed unchanged to the upload calls.
        albumId = getIntent().getIntExtra("id", 0);
        classId = getIntent().getIntExtra("class_id", 0);
        viewModel = getViewModel(ClassesAlbumViewModel.class);
    }

    private void bindViews() {
        CompatToolbar ctb = findViewById(R.id.ctb);
        ImageView iv_upload_album_add_camera = findViewById(R.id.iv_upload_album_add_camera);
        FrameLayout fl_back = findViewById(R.id.fl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_text_right = findViewById(R.id.tv_text_right);
        RelativeLayout rl_upload_album_photo = findViewById(R.id.rl_upload_album_photo);
        rc_upload_album = findViewById(R.id.rc_upload_album);

        // These are the same two views as fl_back and tv_text_right above; both listeners route
        // into onViewClick, which tells them apart by view id.
        backView = findViewById(R.id.fl_back);
        rightView = findViewById(R.id.tv_text_right);

        backView.setOnClickListener(v -> ClassesAlbumUploadActivity.this.onBackClick(v));
        rightView.setOnClickListener(v -> ClassesAlbumUploadActivity.this.onUploadClick(v));

    }

    private void onBackClick(View v) {
        onViewClick(v);

    }

    private void onUploadClick(View v) {
        onViewClick(v);
    }

    /**
     * Created in a field initializer while the activity is constructed, so it binds to the looper
     * of that thread, normally the main thread; messages posted from the compression thread are
     * handled there.
     */
    private Handler handler = new UploadHandler(this);


    /**
     * Progress may arrive off the main thread, so it hands off through handler rather than
     * touching the activity; values below 1 are only logged, and a value equal to 1 posts message
     * 1000, which UploadHandler turns into the delayed upload.
     */
    private void onCompressProgress(float percent) {

        LogUtils.log("KindergartenTLog", "progress" + percent);
        if (percent == 1) {
            //压缩完成
            Message message = handler.obtainMessage();
            message.what = 1000;
            handler.sendMessage(message);
        }
    }

    private void compressVideo() {

        // The file goes to the app's external cache directory, named from the current time with
        // the pattern yyyyMMdd_HHmmss.
        outputPath = getExternalCacheDir()
                + File.separator
                + "outVID_" + new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date()) + ".mp4";

        try {
            // Runs synchronously on the calling worker thread, re-encoding at 1800 * 1000 =
            // 1,800,000 bits per second and 25 frames per second with an I-frame interval of 3,
            // and reporting progress to onCompressProgress.
            VideoProcessor
                    .processor(getContext())
                    .input(videoPath)
                    .output(outputPath)
                    .bitrate(1800 * 1000)
                    .frameRate(25)
                    .iFrameInterval(3)
                    .progressListener(this::onCompressProgress)
                    .process();
        } catch (Exception e) {
            // No message 1000 is sent, so the loading dialog is closed here and the failure shown.
            e.printStackTrace();
            // This runs on the worker thread, so the dialog and toast calls are posted with
            // runOnUiThread.
            runOnUiThread(() -> {
                dialogDismiss();
                ToastUtils.showError("视频压缩失败");
            });
        }
    }

    /**
     * Confirm-button handler; the loading dialog shown here is closed by the upload callbacks, by
     * the compression failure path, or by the early return for a non-video first item.
     */
    private void uploadMedia(View v) {
        getDialog().show();
        if (mediaType == 1) {
            //上传视频,判断第一个是视频文件
            if (selectList.get(0) != null && selectList.get(0).isVideo()) {
                mimeType = selectList.get(0).getMimeType();
                videoPath = selectList.get(0).getPath();
                new Thread(this::compressVideo).start();
            } else {
                dialogDismiss();
                return;
            }
        } else {
            // Both loops skip the add tile and walk selectList in the same order, so files and
            // selectMedia line up item by item; with three images plus the tile each list holds
            // three entries, and the LocalMedia items carry only a mime type.
            List<File> files = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                if (!selectList.get(i).isAdd()) {
                    File file = new File(selectList.get(i).getPath());
                    files.add(file);
                }
            }
            List<LocalMedia> selectMedia =  new ArrayList<>();

            for (int i = 0; i < selectList.size(); i++) {
                if (!selectList.get(i).isAdd()) {
                    LocalMedia media = new LocalMedia();
                    media.setMimeType(selectList.get(i).getMimeType());
                    selectMedia.add(media);
                }
            }

            // UploadCallback closes the dialog and finishes the activity on a success code.
            viewModel.uploadPhotos(albumId, classId, files, selectMedia,new UploadCallback(ClassesAlbumUploadActivity.this,
                    getDisposableList()));
        }

    }

    private void onViewClick(View v) {
        // Back finishes the activity; submit either asks for a selection first or opens a
        // confirmation dialog whose confirm button runs uploadMedia.
        int id = v.getId();
        if (id == R.id.fl_back) {

            finish();

        } else if (id == R.id.tv_text_right) {
            // mediaType 0 means nothing has been picked, so there is nothing to upload.
            if (mediaType==0) {
                ToastUtils.showToast("请先选择照片或视频");
            }else {
                new MessageDialogBuilder(getContext()).build().setMessage("是否确认上传到班级相册？").setConfirmButton(getString(R.string.text_sure), this::uploadMedia)
                        .setCancelButton(getString(R.string.text_cancel), ClassesAlbumUploadActivity::onEmptyClick)
                        .show();
            }


        }
    }

    /**
     * Cancel handler with no action of its own.
     */
    private static void onEmptyClick(View v) {
    }


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        int vid = view.getId();
        if (vid == R.id.iv_remove) {
            selectList.remove(position);
            adapter.notifyDataSetChanged();
            if (selectList.size()==1) {
                mediaType = 0;
            }

        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

        // Only the add tile opens a picker; taps on picked items do nothing here.
        if (selectList.get(position).isAdd()) {
            if (mediaType == 0) {
                //先判断是否选择视频还是照片
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())
                        .recordVideoSecond(30)
                        .videoMaxSecond(31)
                        .loadImageEngine(ImageEngineProvider.getInstance())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> list) {
                                // A null or empty result leaves the grid and mediaType untouched.
                                if (list == null || list.size() == 0) return;
                                List<LocalMedia> selected = new ArrayList<>();
                                for (LocalMedia media : list) {
                                    // The first item decides mediaType; items of the other kind
                                    // are left out.
                                    if (!selected.isEmpty() && "video/mp4".equals(media.getMimeType()) != (mediaType == 1)) {
                                        continue;
                                    }
                                    // Only the exact mime string video/mp4 counts as video; any
                                    // other type, including other video formats, goes down the
                                    // image path.
                                    if ("video/mp4".equals(media.getMimeType())) {
                                        mediaType =1;
                                        String path;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            path = media.getAndroidQToPath();
                                        } else {
                                            path = media.getPath();
                                        }
                                        LocalMedia temp = new LocalMedia();
                                        temp.setPath(path);
                                        temp.setMimeType(media.getMimeType());
                                        selected.add(temp);
                                    } else {
                                        mediaType = 2;
                                        String path;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            path = media.getAndroidQToPath();
                                        } else {
                                            path = media.getPath();
                                        }
                                        // A cut path overrides the base path and a compress path
                                        // overrides both, so a compressed copy wins over a cropped
                                        // one.
                                        if (media.isCut()) {
                                            path = media.getCutPath();
                                        }
                                        if (media.isCompressed()) {
                                            path = media.getCompressPath();
                                        }
                                        File file = new File(path);
                                        // One missing image file drops the whole result before
                                        // selectList is touched, and nothing is picked yet.
                                        if (!file.exists() || !file.isFile()) {
                                            mediaType = 0;
                                            return;
                                        }
                                        LocalMedia temp = new LocalMedia();
                                        temp.setPath(path);
                                        temp.setMimeType(media.getMimeType());
                                        selected.add(temp);
                                    }

                                }
                                // Removes the trailing add tile so the new items land before it; a
                                // fresh tile is appended after the loop.
                                selectList.remove(selectList.size() - 1);
                                for (LocalMedia selectMedia : selected) {
                                    SelectModel model = new SelectModel();
                                    model.setPath(selectMedia.getPath());
                                    model.setAdd(false);
                                    if ("video/mp4".equals(selectMedia.getMimeType())) {
                                        model.setVideo(true);
                                        model.setMimeType(selectMedia.getMimeType());
                                    } else {
                                        model.setVideo(false);
                                        model.setMimeType(selectMedia.getMimeType());
                                    }
                                    selectList.add(model);
                                }
                                SelectModel model = new SelectModel();
                                model.setAdd(true);
                                // The new tile's video flag follows whatever mediaType the loop
                                // ended with.
                                if (mediaType==1){
                                    model.setVideo(true);
                                }else {
                                    model.setVideo(false);
                                }

                                selectList.add(model);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            } else if (mediaType == 1) {
                //视频
                if (selectList.size() > 1) {
                    ToastUtils.showToast("最多可以选择1个视频");
                    return;
                }
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .recordVideoSecond(30)
                        .videoMaxSecond(31)
                        .loadImageEngine(ImageEngineProvider.getInstance())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> list) {
                                // In video mode every returned item is stored as video, with no
                                // file check and no mime test.
                                if (list == null || list.size() == 0) return;
                                List<LocalMedia> selected = new ArrayList<>();
                                for (LocalMedia media : list) {

                                    String path;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        path = media.getAndroidQToPath();
                                    } else {
                                        path = media.getPath();
                                    }

                                    LocalMedia temp = new LocalMedia();
                                    temp.setPath(path);
                                    temp.setMimeType(media.getMimeType());
                                    selected.add(temp);
                                }
                                selectList.remove(selectList.size() - 1);
                                for (LocalMedia selectMedia : selected) {
                                    SelectModel model = new SelectModel();
                                    model.setPath(selectMedia.getPath());
                                    model.setAdd(false);
                                    model.setVideo(true);
                                    model.setMimeType(selectMedia.getMimeType());
                                    selectList.add(model);
                                }
                                SelectModel model = new SelectModel();
                                model.setAdd(true);
                                model.setVideo(true);
                                selectList.add(model);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else if (mediaType == 2) {
                //图片
                if (selectList.size() > 9) {
                    ToastUtils.showToast("最多可以选择9张图片");
                    return;
                }
                // Remaining slots are 10 minus the size; with 4 images plus the tile the size is
                // 5, so 5 more are allowed to reach 9.
                int maxSelectNum = 9 - selectList.size() + 1;
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(ImageEngineProvider.getInstance())
                        .maxSelectNum(maxSelectNum)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> list) {
                                if (list == null || list.size() == 0) return;

                                List<LocalMedia> selected = new ArrayList<>();
                                for (LocalMedia media : list) {
                                    String path;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        path = media.getAndroidQToPath();
                                    } else {
                                        path = media.getPath();
                                    }
                                    if (media.isCut()) {
                                        path = media.getCutPath();
                                    }
                                    if (media.isCompressed()) {
                                        path = media.getCompressPath();
                                    }
                                    File file = new File(path);
                                    // Unlike the all-types branch, a missing file here returns
                                    // without touching mediaType, which stays 2, and nothing is
                                    // added.
                                    if (!file.exists() || !file.isFile()) {
                                        return;
                                    }
                                    LocalMedia temp = new LocalMedia();
                                    temp.setPath(path);
                                    temp.setMimeType(media.getMimeType());
                                    selected.add(temp);

                                }
                                // Same tile swap as above, with every new item marked as an image.
                                selectList.remove(selectList.size() - 1);
                                for (LocalMedia selectMedia : selected) {
                                    SelectModel model = new SelectModel();
                                    model.setPath(selectMedia.getPath());
                                    model.setAdd(false);
                                    model.setVideo(false);
                                    model.setMimeType(selectMedia.getMimeType());
                                    selectList.add(model);
                                }
                                SelectModel model = new SelectModel();
                                model.setAdd(true);
                                model.setVideo(false);
                                selectList.add(model);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    }
}
