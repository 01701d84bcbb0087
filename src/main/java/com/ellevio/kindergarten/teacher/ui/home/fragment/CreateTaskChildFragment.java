/*
 * Builds a screen where a teacher composes a new class activity in a list header: name,
 * description, number of check-in days, and either one video or up to nine images. The list below
 * pages through existing task templates, and any of them can be opened instead. Picked media live
 * in selectList, and mediaType records whether it holds nothing, a video or images. Submitting
 * checks the fields and asks for confirmation in a dialog. It then uploads the images, or
 * compresses the video on a worker thread, before publishTask sends the task and may share a link
 * to WeChat.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ImageEngineProvider;
import utils.LogUtils;
import utils.ScreenUtils;
import utils.TimeUtils;
import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.PasswordDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.SelectModel;
import com.ellevio.kindergarten.teacher.model.TaskModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.TaskModelActivity;
import com.ellevio.kindergarten.teacher.ui.home.adapter.AlbumUploadAdapter;
import com.ellevio.kindergarten.teacher.ui.home.adapter.CreateTaskChildModelAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.TaskChildViewModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import observer.BaseObserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Acts as its own listener for the media grid's item and child clicks and for the refresh layout's
 * pull-to-refresh and load-more; the task list adapter uses lambdas instead.
 */
public class CreateTaskChildFragment extends BaseFragment implements OnItemClickListener, OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView mediaRecyclerView;
    private ImageView addImageView;
    private EditText nameEdit,descEdit;
    private TextView startDateText,endDateText,daysText;
    private RelativeLayout daysLayout;
    private Button submitButton;
    private String days,taskName,taskDesc,startDate,endDate;
    private CreateTaskChildModelAdapter taskAdapter;
    private AlbumUploadAdapter albumAdapter;//媒体适配器
    /**
     * Holds the picked media followed by one trailing placeholder whose isAdd is true; it starts
     * with only that placeholder, so a size of 1 means nothing is selected, and every picker
     * result removes the last entry, appends the new ones, then adds a fresh placeholder.
     */
    private List<SelectModel> selectList = new ArrayList<>();
    private View headerView;
    /**
     * 0 means no media chosen yet, 1 a video, 2 images; it decides which picker openMediaPicker
     * opens and which path uploadMedia takes.
     */
    private int mediaType;
    TaskChildViewModel viewModel;
  /**
   * Set from the first selectList entry in uploadMedia just before compressVideo starts, and read
   * as the compression input on that worker thread.
   */
  private String  videoPath = "";
    /**
     * Rebuilt on each compression run as a timestamped file in the external cache directory.
     */
    String     outputVideoPath = "";
    String mimeType;
    private int classId;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a non-empty page
     * arrives.
     */
    private int pageIndex = 1;
    private List<TaskModel> taskList = new ArrayList<>();
    /**
     * Filled in initViews with thirty labels, one per day count from 1 to 30, whose number
     * onDayPicked strips back out.
     */
    private List<String> dayOptions = new ArrayList<>();

    /**
     * Passes the class id through the fragment arguments under "class_id", where initViews reads
     * it back with 0 as fallback.
     */
    public static BaseFragment newInstance(int classId) {
        CreateTaskChildFragment listFragment = new CreateTaskChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("class_id",classId);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_create_campaign_child, container, false);

    }

    /**
     * Uses headerView and startDateText, which initViews creates, so it must run after initViews.
     */
    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        taskAdapter = new CreateTaskChildModelAdapter(R.layout.include_created_timeline_item3,taskList);
        taskAdapter.setAnimationFirstOnly(true);
        taskAdapter.setAnimationEnable(true);
        taskAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        // Only the item's btn_submit child reaches the child-click handler; both it and a plain
        // item tap open the same detail screen.
        taskAdapter.addChildClickViewIds(R.id.btn_submit);
        taskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            openTaskDetailFromChild(adapter,view,position);
        });
        taskAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(taskAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Registers the header creator as SmartRefreshLayout's static default, so it is not
        // limited to this fragment's refreshLayout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(CreateTaskChildFragment::createRefreshHeader);

        taskAdapter.setOnItemClickListener((adapter, view, position) -> {
           openTaskDetail(adapter,view,position);
        });
        // The start date shown is the current time when the data loads, and onDayPicked also
        // counts the end date from the current time.
        startDate = TimeUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()));
        startDateText.setText(startDate);
        // Requests page 1 for the first fill, since pageIndex starts at 1.
        loadTaskList();

    }

    private void findViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview_created_timeline_list_items);
        refreshLayout = view.findViewById(R.id.smartRefresh_category);
    }

    @Override
    protected void initViews(View view) {
        findViews(view);
        // getArguments returns null when no arguments were set, so the fragment relies on being
        // created through newInstance.
        classId = getArguments().getInt("class_id",0);

        viewModel = getViewModel(TaskChildViewModel.class);

        // Produces labels for 1 through 30 days, so picker index i maps to i + 1 days.
        for (int i = 0; i < 30; i++) {
            dayOptions.add((i + 1) + "天");
        }

        // The whole form is inflated as a standalone view and later added as the task list
        // adapter's header, so it scrolls together with the list.
        headerView =  LayoutInflater.from(getActivity()).inflate(R.layout.fragment_create_campaign_universal, null);
        addImageView =headerView. findViewById(R.id.iv_upload_photo_student_fun_wall);
        addImageView.setOnClickListener(this::onPickMediaClick);
        nameEdit = headerView.findViewById(R.id.teacher_create_new_task_name_edit);
        descEdit = headerView.findViewById(R.id.teacher_create_new_task_desc_edit);
        daysText = headerView.findViewById(R.id.text_days);
        daysLayout  = headerView.findViewById(R.id.layout_days);
        daysLayout.setOnClickListener(this::showDayPicker);
        startDateText = headerView.findViewById(R.id.text_start_date);
        endDateText = headerView.findViewById(R.id.text_end_date);
        mediaRecyclerView = headerView.findViewById(R.id.recyclerview_photo_gallery_student_fun_wall);
        submitButton = headerView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this::onSubmitClick);
        // Seeds selectList with the single add placeholder that the media grid always ends with.
        SelectModel model = new SelectModel();
        model.setAdd(true);
        selectList.add(model);
        // Three columns per row; the picker callbacks show this grid and hide addImageView once
        // anything is selected.
        mediaRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        albumAdapter = new AlbumUploadAdapter(R.layout.album_item_upload_teacher,selectList);
        albumAdapter.setAnimationFirstOnly(true);
        albumAdapter.setAnimationEnable(true);
        albumAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        albumAdapter.setOnItemClickListener(this);
        albumAdapter.setOnItemChildClickListener(this);
        // Registers iv_remove so onItemChildClick receives taps on an item's remove control.
        albumAdapter.addChildClickViewIds(R.id.iv_remove);
        mediaRecyclerView.setAdapter(albumAdapter);
        }

    private void openTaskDetail(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getContext(), TaskModelActivity.class);
        intent.putExtra("class_id",this.classId);
        // Sends the tapped TaskModel as the "data" extra under request code 1000, which
        // onActivityResult checks.
        intent.putExtra("data",taskList.get(position));
        startActivityForResult(intent,1000);
    }

    private void openTaskDetailFromChild(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getContext(), TaskModelActivity.class);
        intent.putExtra("class_id",this.classId);
        intent.putExtra("data",taskList.get(position));
        startActivityForResult(intent,1000);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 together with result 1000 closes the host activity; any other result
        // leaves the form open.
        if (requestCode == 1000 && resultCode == 1000){
            getActivity().finish();
        }
    }

    /**
     * Colours the header with the app's default and hint colours and returns a PhoenixHeader.
     */
    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.color_default, R.color.text_hint);
        return new PhoenixHeader(context);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        if (view.getId() == R.id.iv_remove) {
            // Removing an entry shifts the rest down; once only the placeholder is left (size 1),
            // the selection counts as empty again and the picker returns to allowing any media
            // type.
            selectList.remove(position);
            albumAdapter.notifyDataSetChanged();
            if (selectList.size() == 1) {
                mediaType = 0;
                addImageView.setVisibility(View.VISIBLE);
                mediaRecyclerView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 点击媒体列表效果
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Only the trailing placeholder opens the picker; taps on picked media do nothing here.
        if (selectList.get(position).isAdd()) {
            openMediaPicker();
        }
    }
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadTaskList();
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the next response clear taskList before adding, so refreshed data
        // replaces the old rows instead of appending to them.
        pageIndex = 1;
        loadTaskList();
        this.refreshLayout.setNoMoreData(false);
    }
    /**
     * 加载列表
     */
    private void loadTaskList() {
        viewModel.getTaskList(this.pageIndex, new BaseObserver<BaseModel<List<TaskModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<TaskModel>> model) {
                // A code of 0 means success; any other code shows the server message and only
                // stops the refresh and load-more animations, leaving pageIndex unchanged so the
                // same page is requested again next time.
                if (model.getCode() == 0) {
                    if (pageIndex == 1) {
                        taskList.clear();
                    }
                    // A non-empty page is appended and pageIndex advances, e.g. after page 1
                    // arrives the next load-more asks for page 2; an empty page keeps pageIndex
                    // and marks the list as having no more data.
                    if (model.getData().size() > 0) {
                        taskList.addAll(model.getData());
                        taskAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                        pageIndex++;
                    } else {
                        taskAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    ToastUtils.showError(model.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
    /**
     * 打开媒体选择器
     */
    private void openMediaPicker() {
        // With nothing chosen yet, images and videos can be picked together; recording is capped
        // at 120 seconds and selectable videos at 121.
        if (mediaType == 0) {// 全部
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .recordVideoSecond(120)
                    .videoMaxSecond(121)
                    .loadImageEngine(ImageEngineProvider.getImageEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result == null || result.size() == 0) {
                                return;
                            }
                            List<LocalMedia> listMedia = new ArrayList<>();
                            for (LocalMedia media : result) {
                                // Only the exact MIME type "video/mp4" counts as video; every
                                // other type goes through the image branch.
                                if ("video/mp4".equals(media.getMimeType())) {
                                    mediaType = 1;
                                    // From Android Q on, the path from getAndroidQToPath is used
                                    // instead of getPath.
                                    String videoPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? media.getAndroidQToPath() : media.getPath();
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(videoPath);
                                    localMedia.setMimeType(media.getMimeType());
                                    listMedia.add(localMedia);

                                } else {
                                    mediaType = 2;
                                    String imagePath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? media.getAndroidQToPath() : media.getPath();
                                    // A cropped path overrides the original, and a compressed path
                                    // overrides both because it is checked last.
                                    if (media.isCut()) {
                                        imagePath = media.getCutPath();
                                    }
                                    if (media.isCompressed()) {
                                        imagePath = media.getCompressPath();
                                    }
                                    File tempFile = new File(imagePath);
                                    // If any image file is missing, the callback returns here and
                                    // the whole result is dropped, leaving selectList untouched.
                                    if (!(tempFile.exists() && tempFile.isFile())) {
                                        return;
                                    }
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(imagePath);
                                    localMedia.setMimeType(media.getMimeType());
                                    listMedia.add(localMedia);
                                }
                            }
                            // Drops the trailing placeholder so the new entries land before a
                            // freshly added one.
                            selectList.remove(selectList.size() - 1);
                            for (LocalMedia localMedia : listMedia) {
                                SelectModel model = new SelectModel();
                                model.setPath(localMedia.getPath());
                                model.setAdd(false);
                                if ("video/mp4".equals(localMedia.getMimeType())) {
                                    model.setVideo(true);
                                    model.setMimeType(localMedia.getMimeType());
                                } else {
                                    model.setVideo(false);
                                    model.setMimeType(localMedia.getMimeType());
                                }
                                selectList.add(model);
                            }
                            // The new placeholder carries the video flag that matches the current
                            // mediaType.
                            SelectModel model = new SelectModel();
                            model.setAdd(true);
                            if (mediaType == 1) {
                                model.setVideo(true);
                            } else {
                                model.setVideo(false);
                            }
                            selectList.add(model);
                            albumAdapter.notifyDataSetChanged();

                            // 显示媒体文件
                            if (selectList.size() > 1 ) {
                                // Any picked entry pushes the size above 1, which swaps the large
                                // add image for the grid.
                                addImageView.setVisibility(View.GONE);
                                mediaRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (mediaType == 1) {// 视频单选，避免与图片形式冲突
            // A size above 1 means a video is already picked, so a second one is refused with a
            // toast.
            if (selectList.size() > 1) {
                ToastUtils.showToast("最多可以选择1个视频");
                return;
            }
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo()) // 视频单选
                    .recordVideoSecond(120)
                    .videoMaxSecond(121)
                    .loadImageEngine(ImageEngineProvider.getImageEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result == null || result.size() == 0) {
                                return;
                            }
                            List<LocalMedia> listMedia = new ArrayList<>();
                            for (LocalMedia media : result) {
                                String videoPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? media.getAndroidQToPath() : media.getPath();
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(videoPath);
                                localMedia.setMimeType(media.getMimeType());
                                listMedia.add(localMedia);
                            }
                            selectList.remove(selectList.size() - 1);
                            for (LocalMedia localMedia : listMedia) {
                                SelectModel model = new SelectModel();
                                model.setPath(localMedia.getPath());
                                model.setAdd(false);
                                model.setVideo(true);
                                model.setMimeType(localMedia.getMimeType());
                                selectList.add(model);
                            }
                            SelectModel model = new SelectModel();
                            model.setAdd(true);
                            model.setVideo(true);
                            selectList.add(model);
                            albumAdapter.notifyDataSetChanged();

                            // 显示媒体文件
                            if (selectList.size() > 1) {
                                addImageView.setVisibility(View.GONE);
                                mediaRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (mediaType == 2) {// 图片
            // The size counts the placeholder too: with 8 images the size is 9 and the picker
            // still opens, while 9 images give a size of 10 and are refused.
            if (selectList.size() > 9) {
                ToastUtils.showToast("最多可以选择9张图片");
                return;
            }
            // The max count below is the remaining room; e.g. 4 images plus the placeholder give a
            // size of 5, so 9 - 5 + 1 = 5 more may be picked, for 9 in total.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(ImageEngineProvider.getImageEngine())
                    .maxSelectNum(9 - selectList.size() + 1)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result == null || result.size() == 0) {
                                return;
                            }
                            List<LocalMedia> listMedia = new ArrayList<>();
                            for (LocalMedia media : result) {
                                String imagePath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? media.getAndroidQToPath() : media.getPath();
                                if (media.isCut()) {
                                    imagePath = media.getCutPath();
                                }
                                if (media.isCompressed()) {
                                    imagePath = media.getCompressPath();
                                }
                                File tempFile = new File(imagePath);
                                // As in the mixed picker, one missing file abandons the whole
                                // result.
                                if (!(tempFile.exists() && tempFile.isFile())) {
                                    return;
                                }
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(imagePath);
                                localMedia.setMimeType(media.getMimeType());
                                listMedia.add(localMedia);
                            }
                            selectList.remove(selectList.size() - 1);
                            for (LocalMedia localMedia : listMedia) {
                                SelectModel model = new SelectModel();
                                model.setPath(localMedia.getPath());
                                model.setAdd(false);
                                model.setVideo(false);
                                model.setMimeType(localMedia.getMimeType());
                                selectList.add(model);
                            }
                            SelectModel model = new SelectModel();
                            model.setAdd(true);
                            model.setVideo(false);
                            selectList.add(model);
                            albumAdapter.notifyDataSetChanged();

                            // 显示媒体文件
                            if (selectList.size() > 1) {
                                addImageView.setVisibility(View.GONE);
                                mediaRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }
    private void onPickMediaClick(View view) {
        openMediaPicker();
    }
    /**
     * 天数选择器
     */
    private void showDayPicker(View view) {
        // Hides the soft keyboard first so it does not cover the picker.
        ScreenUtils.hideKeyboard(getActivity());
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), this::onDayPicked)
                .setSubCalSize(17)
                .setContentTextSize(20)
                .setCancelText("取消")
                .setSubmitText("完成")
                .setSubmitColor(getResources().getColor(R.color.color_default))
                .setCancelColor(getResources().getColor(R.color.text_primary))
                .build();
        // A single-level picker; onDayPicked receives the chosen index as options1.
        pvOptions.setPicker(this.dayOptions);
        pvOptions.show();
    }
    /**
     * 选择天数
     */
    private void onDayPicked(int options1, int option2, int options3, View v) {
        // Keeps only the number from the label, e.g. index 6 gives the label for 7 days and days
        // becomes "7".
        days = dayOptions.get(options1).replace("天", "");
        daysText.setText(dayOptions.get(options1));
        // The end date is the chosen number of days added to the current moment through
        // TimeUtils.addDays, then formatted for display.
        endDate = TimeUtils.formatDate(TimeUtils.addDays(Integer.valueOf(days),new Date(System.currentTimeMillis())));
        endDateText.setText(endDate);
    }
    /**
     * Name, description and day count must be non-empty, and they are checked in that order, with
     * a toast for the first one missing; media is optional.
     */
    private void onSubmitClick(View view) {
        taskName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(taskName)) {
            ToastUtils.showToast("请输入活动名称");
            return;
        }
        taskDesc = descEdit.getText().toString();
        if (TextUtils.isEmpty(taskDesc)) {
            ToastUtils.showToast("请输入活动描述");
            return;
        }
        if (TextUtils.isEmpty(days)) {
            ToastUtils.showToast("请选择打卡天数");
            return;
        }
        // Upload starts only from the dialog's listener callback, whose boolean becomes
        // shareToWeChat; the cancel and confirm button handlers are empty.
        new PasswordDialog(this.getActivity())
                .build()
                .setTitle("确认布置活动")
                .setMessage("同时分享到班级微信群")
                .setListener(isChecked -> onPublishConfirmed(isChecked))
                .setCancelButton("取消",v->onCancelClick(v))
                .setConfirmButton("确定",v->onConfirmClick(v))
                .show();

    }
    private static void onCancelClick(View view) {
    }
    private static void onConfirmClick(View view) {
    }
    /**
     * Defaults to true and is overwritten by the dialog's choice before any upload begins.
     */
    private boolean shareToWeChat = true;
    private void onPublishConfirmed(boolean isChecked) {
        shareToWeChat = isChecked;
        uploadMedia();
    }
    private void uploadMedia() {
        // The loading dialog stays up across compression, upload and submit; it is closed when any
        // of them fails or when the submit succeeds.
        getDialog().show();
        if (mediaType == 1) {// 视频
            // For a video the first entry is the picked file; compression runs off the main
            // thread, and its progress callback signals handler when it is done.
            if (selectList.get(0) != null && selectList.get(0).isVideo()) {
                mimeType = selectList.get(0).getMimeType();
                videoPath = selectList.get(0).getPath();
                new Thread(this::compressVideo).start();
            }
        } else if (mediaType == 2) {// 图片
            // Builds two parallel lists, the files and their MIME types, both skipping the
            // placeholder so their indexes line up.
            List<File> files = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                if (!selectList.get(i).isAdd()) {
                    files.add(new File(selectList.get(i).getPath()));
                }
            }
            List<LocalMedia> localMedia = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                if (!selectList.get(i).isAdd()) {
                    LocalMedia media = new LocalMedia();
                    media.setMimeType(selectList.get(i).getMimeType());
                    localMedia.add(media);
                }
            }
            // With no files the task is still published, with an empty id string and no
            // attachments.
            if (files.size() > 0) {
                viewModel.uploadFiles(files, localMedia,new BaseObserver<BaseModel<UploadPicModel>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<UploadPicModel> model) {
                        if (model.getCode() == 0) {
                            // The ids returned by the upload become the task's attachment ids.
                            publishTask(model.getData().getIds());
                        } else {
                            dismissDialog();
                            ToastUtils.showError(model.getMsg());
                        }
                    }
                });
            } else {
                publishTask("");
            }
        } else {
            publishTask("");
        }
    }
    final void publishTask(String ids) {
        // onSubmitClick guarantees days is non-empty, and it only ever holds a picked number from
        // 1 to 30, so parseInt gets a valid number here.
        viewModel.submitTask(classId, taskName, taskDesc, Integer.parseInt(days),ids , new BaseObserver<BaseModel<UploadPicModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<UploadPicModel> model) {
                if (model.getCode() == 0) {
                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                    // The share happens only when the box was checked and WeChat is installed;
                    // otherwise a toast explains, and every success case finishes the activity
                    // afterwards.
                    if(shareToWeChat){
                        if (ScreenUtils.isWeChatInstalled(getActivity())) {
                            // After the success toast, builds a share whose link points to the
                            // share page for the new task id from the response plus this class id.
                            ToastUtils.showToast("布置成功");

                            // 初始化一个WXWebpageObject对象
                            WXWebpageObject webpage = new WXWebpageObject();
                            // 填写网页的url
                            webpage.webpageUrl = ApiService.getHost() + "/v1/teacher/Share/taskShare?id="+model.getData().getId()+"&class_id="+ classId;
                            // 初始化一个WXMediaMessage对象，并用WXWebpageObject填充其webpageObject成员变量
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = taskName;// 填写标题
                            msg.description = "";
                            Bitmap thumb = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.default_logo);
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 is ignored; the encoded
                            // bytes become the message thumbnail.
                            thumb.compress( Bitmap.CompressFormat.PNG, 100, output);
                            msg.thumbData = output.toByteArray();// 设置缩略图
                            // 构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "webpage";
                            req.message = msg;
                            // WXSceneSession sends the link to a chat conversation.
                            req.scene= SendMessageToWX.Req.WXSceneSession;
                            // 调用api接口，发送数据到微信
                            TeacherApplication.getmWxApi().sendReq(req);
                        }else {
                            ToastUtils.showToast("布置成功，分享请先安装微信客户端");
                        }

                    }
                    else {
                        ToastUtils.showToast("布置成功");
                    }




                    // Closes the host activity after a successful publish, whether or not a share
                    // was sent.
                    getActivity().finish();

                } else {
                    dismissDialog();
                    ToastUtils.showError(model.getMsg());
                }
            }
        });
    }
    /**
     * Runs on the worker thread started by uploadMedia and reports its progress through
     * onCompressProgress.
     */
    private void compressVideo() {// 压缩视频
        // Names the output after the current time with pattern yyyyMMdd_HHmmss, so runs in
        // different seconds write to different files.
        outputVideoPath = getActivity().getExternalCacheDir() + File.separator + "outVID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) +".mp4";
        try {
            // 30 * 60 * 1000 gives a bitrate setting of 1,800,000, with 25 frames per second and
            // an I-frame interval of 3.
            com.hw.videoprocessor.VideoProcessor.processor(getContext())
                    .input(videoPath)
                    .output(outputVideoPath)
                    .bitrate(30 * 60 * 1000)
                    .frameRate(25)
                    .iFrameInterval(3)
                    .progressListener(this::onCompressProgress)
                    .process();
        } catch (Exception e) {
            // No message 1000 is sent, so the loading dialog is closed here, on the main thread.
            e.printStackTrace();
            handler.post(this::dismissDialog);
        }
    }
    private void onCompressProgress(float progress) {
        LogUtils.log("KindergartenTLog", "progress" + progress);
        // Called from the compression thread, so completion is signalled by sending message 1000
        // through handler instead of touching views directly.
        if (progress == 1.0) {// 压缩完成后上传视频
            Message msg = handler.obtainMessage();
            msg.what = 1000;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created with a reference to this fragment; it receives message 1000 when compression reaches
     * 1.0, plus the runnable posted on compression failure.
     */
    Handler handler = new UploadHandler(this);
}
