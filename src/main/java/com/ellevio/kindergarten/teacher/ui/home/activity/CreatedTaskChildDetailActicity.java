/*
 * Shows one created parent-child task to a teacher: a header with the task's name, status,
 * introduction and media, then a paged list of children's performances. initViews reads the task
 * id, class id and revoke flag from the intent and sets up the header for one of two modes.
 * initData wires the adapter and refresh callbacks and makes the first request. loadData is the
 * single fetch path: page 1 refills the header and clears the list, and later pages append to it.
 * Row clicks open child, comment or clock-in screens, whose results either patch one row or
 * reload. In revoke mode the list and paging are off, and the toolbar offers revoking the task
 * through RevokeObserver.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup2.SharePopup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.CreatedTaskChildDetailModel;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.model.TaskModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.CreatedTaskChildDetailAdapter;
import com.ellevio.kindergarten.teacher.ui.home.adapter.TaskIntroduceAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreatedTaskChildViewModel;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import dialog.MessageDialogBuilder;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import density.DensityUtils;

/**
 * Acts as its own refresh, load-more and row-child click listener, so all three kinds of event end
 * in the methods of this class.
 */
public class CreatedTaskChildDetailActicity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener {

    private View backView;
    private FrameLayout shareLayout;
    private View shareView;
    private TextView revokeText;
    private View revokeView;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CreatedTaskChildDetailAdapter adapter;
    private View headerView;
    private LinearLayout revokedLayout;
    private TextView taskNameText;
    private TextView participantsText;
    private TextView statusText;
    private TextView introduceText;
    private TextView introduceShortText;
    private RecyclerView introduceList;
    private TextView detailText;
    private LinearLayout actionLayout;
    private View bottomDivider;

    private ImageView coverImage;
    private ImageView videoIcon;
    private ImageView headerIcon;
    /**
     * Backing list handed to the adapter, which holds this same instance; it is only mutated in
     * place (clear, addAll, field setters) and followed by notifyDataSetChanged, so it must never
     * be reassigned.
     */
    private List<CreatedTaskChildDetailModel.PerformanceBean> performances = new ArrayList<>();
    private CreatedTaskChildViewModel viewModel;
    /**
     * Next page to request; starts at 1, is reset to 1 by refresh and by a reload result, and
     * advances only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Stays null until the first successful page-1 response, so share and detail clicks do nothing
     * before that.
     */
    private CreatedTaskChildDetailModel.TaskInfoBean taskInfo;
    /**
     * Fixed for the screen's lifetime from the intent; chooses both the header layout in initViews
     * and which branches loadData runs.
     */
    private boolean isRevoke;
    /**
     * Row index remembered at click time, because onActivityResult gets no position and patches
     * whichever row this points to.
     */
    private int selectedPosition;
    private int taskId;
    /**
     * Holds only the task's media, copied on each page-1 load; it feeds the preview list and is
     * passed whole to the detail screen.
     */
    private TaskModel taskModel = new TaskModel();
    private TaskIntroduceAdapter introduceAdapter;
    private int classId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_created_detail_2;
    }

    @Override
    protected void initViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backIcon = findViewById(R.id.titleBackIcon);
        FrameLayout backLayout = findViewById(R.id.titleBack);
        titleText = findViewById(R.id.titleText);
        headerIcon = findViewById(R.id.img_header);
        shareLayout = findViewById(R.id.rightLayout);
        revokeText = findViewById(R.id.revokeText);
        RelativeLayout titleLayout = findViewById(R.id.titleLayout);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        backView = findViewById(R.id.titleBack);
        shareView = findViewById(R.id.rightLayout);
        revokeView = findViewById(R.id.revokeText);
        backView.setOnClickListener(this::onBackClick);
        shareView.setOnClickListener(this::onShareClick);
        revokeView.setOnClickListener(this::onRevokeClick);
        // Missing extras fall back to 0, 0 and false, so a caller that omits "isRevoke" always
        // gets the normal, pageable mode.
        taskId = getIntent().getIntExtra("id", 0);
        classId = getIntent().getIntExtra("class_id", 0);
        isRevoke = getIntent().getBooleanExtra("isRevoke", false);
        titleText.setText("亲子活动");
        // Inflated with no parent and attached later by addHeaderView in initData, so these
        // lookups must run before initData uses headerView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_child_clock_info_3, null);
        revokedLayout = headerView.findViewById(R.id.layout_revoked);
        introduceText = headerView.findViewById(R.id.tv_introduce_3);
        introduceList = headerView.findViewById(R.id.recyclerView_18);
        actionLayout = headerView.findViewById(R.id.layout_action_2);
        taskNameText = headerView.findViewById(R.id.item_activity_name);
        participantsText = headerView.findViewById(R.id.item_activity_participants_1);
        statusText = headerView.findViewById(R.id.item_activity_status_1);
        introduceShortText = headerView.findViewById(R.id.tv_introduce_4);
        detailText = headerView.findViewById(R.id.item_created_task_detail);
        coverImage = headerView.findViewById(R.id.item_pic_cover);
        videoIcon = headerView.findViewById(R.id.item_pic_video);
        bottomDivider = headerView.findViewById(R.id.bottom_divider);
        // Revoke mode: the revoke button replaces share, the header shows the full introduction
        // block instead of the action area, and the header icon keeps its layout default.
        if (isRevoke) {
            revokeText.setText("撤回");
            revokeText.setClickable(true);
            revokeText.setVisibility(View.VISIBLE);
            shareLayout.setClickable(false);
            shareLayout.setVisibility(View.INVISIBLE);
            revokedLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            participantsText.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            // Both gestures are turned off because loadData never fills the performance list in
            // this mode, so there would be nothing to page through.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            revokeText.setClickable(false);
            revokeText.setVisibility(View.INVISIBLE);
            shareLayout.setClickable(true);
            shareLayout.setVisibility(View.VISIBLE);
            headerIcon.setImageResource(R.mipmap.ic_child_clock_info_header);
            revokedLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            participantsText.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        }
        detailText.setOnClickListener(this::onDetailClick);
    }

    /**
     * Confirm handler of the revoke dialog; the progress dialog shown here is dismissed by
     * RevokeObserver when the reply arrives.
     */
    private void revokeTask(View view) {
        dialogShow();
        viewModel.deleteCreatedTask(taskId, new RevokeObserver(this, getDisposableList()));
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(CreatedTaskChildViewModel.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CreatedTaskChildDetailAdapter(R.layout.item_created_task_1, performances);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.addHeaderView(headerView);
        // Only taps on these four row views reach onItemChildClick; any other view id in a row is
        // ignored.
        adapter.addChildClickViewIds(R.id.submit_comment_layout, R.id.img_header_1, R.id.item_just_see, R.id.item_one_pic);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createRefreshHeader(context, layout));
        loadData();
    }

    /**
     * Requests the current page; the response also carries taskInfo, which is used only when page
     * is 1, so later pages leave the header as it is.
     */
    private void loadData() {
        viewModel.getCreatedTaskDetail(taskId, page, new BaseObserver<BaseModel<CreatedTaskChildDetailModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<CreatedTaskChildDetailModel> model) {
                // A non-zero code shows the server message and stops both indicators without
                // touching page, so the same page is asked for again next time.
                if (model.getCode() == 0) {
                    if (page == 1) {
                        performances.clear();
                        taskInfo = model.getData().getTaskInfo();
                        if (taskInfo != null) {
                            taskNameText.setText(taskInfo.getName());
                            // For example, 12 participants gives the text "本班12人已经参加".
                            participantsText.setText("本班" + taskInfo.getParticipants() + "人已经参加");
                            // Status 1 shows the ended text; any other status shows the remaining
                            // days, e.g. 3 gives "剩余3天截止"; both use the same gray.
                            if (taskInfo.getStatus() == 1) {
                                statusText.setText("已结束");
                                statusText.setTextColor(getColor(R.color.color_text_gray));
                            } else {
                                statusText.setText("剩余" + taskInfo.getRemainingDays() + "天截止");
                                statusText.setTextColor(getColor(R.color.color_text_gray));
                            }
                            // Copies type, file path and cover path into TaskModel beans; a null
                            // pic list leaves an empty list, and thumbnails are not copied.
                            List<TaskModel.PicBean> list = new ArrayList<>();
                            for (int i = 0; taskInfo.getPic() != null && i < taskInfo.getPic().size(); i++) {
                                TaskModel.PicBean picBean = new TaskModel.PicBean();
                                picBean.setType(taskInfo.getPic().get(i).getType());
                                picBean.setFile_path(taskInfo.getPic().get(i).getFile_path());
                                picBean.setCover_path(taskInfo.getPic().get(i).getCover_path());
                                list.add(picBean);
                            }
                            taskModel.setPic(list);
                            // A new adapter is built on each page-1 load over the freshly copied
                            // list, so the old adapter is dropped after every refresh.
                            if (isRevoke) {
                                introduceText.setText(taskInfo.getIntroduce());
                                introduceList.setLayoutManager(new LinearLayoutManager(getContext()));
                                introduceAdapter = new TaskIntroduceAdapter(R.layout.item_task_introduce_2, taskModel.getPic());
                                introduceAdapter.setOnItemClickListener((adapter, view, position) -> {
                                    // Builds preview entries for every item so the preview can
                                    // move between them, and opens at the tapped index; with three
                                    // items, tapping the second passes position 1.
                                    ArrayList<PreviewDataModel> datas = new ArrayList<>();
                                    for (int i = 0; i < taskModel.getPic().size(); i++) {
                                        PreviewDataModel dataModel = new PreviewDataModel();
                                        if ("video".equals(taskModel.getPic().get(i).getType())) {
                                            dataModel.setVideo(true);
                                        } else {
                                            dataModel.setVideo(false);
                                        }
                                        dataModel.setPath(taskModel.getPic().get(i).getFile_path());
                                        dataModel.setCover_path(taskModel.getPic().get(i).getCover_path());
                                        datas.add(dataModel);
                                    }
                                    Intent intent = new Intent(getContext(), PreviewActivity.class);
                                    intent.putParcelableArrayListExtra("list", datas);
                                    intent.putExtra("position", position);
                                    startActivity(intent);
                                });
                                introduceList.setAdapter(introduceAdapter);
                            } else {
                                introduceShortText.setText(taskInfo.getIntroduce());
                                // Normal mode shows only the first item, loaded by thumbnail path
                                // joined to the API host and cropped with 10dp rounded corners,
                                // plus a play icon when that item is a video.
                                if (taskInfo.getPic() != null && taskInfo.getPic().size() > 0) {
                                    Glide.with(getContext())
                                            .load(ApiService.getHost() + taskInfo.getPic().get(0).getThumbnail())
                                            .error(R.mipmap.ic_default_image_1)
                                            .placeholder(R.mipmap.ic_default_image_1)
                                            .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(10.0F)))
                                            .into(coverImage);
                                    coverImage.setVisibility(View.VISIBLE);
                                    if ("video".equals(taskInfo.getPic().get(0).getType())) {
                                        videoIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        videoIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    coverImage.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Performances are appended only in normal mode; in revoke mode the list stays
                    // empty and the indicators are never touched, since both gestures are
                    // disabled.
                    if (!isRevoke) {
                        if (model.getData().getPerformance() != null && model.getData().getPerformance().size() > 0) {
                            performances.addAll(model.getData().getPerformance());
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            refreshLayout.setNoMoreData(false);
                            // Example: page 1 returns ten rows, so page becomes 2; if page 2 is
                            // empty, page stays 2 and the footer shows that no more data is left.
                            page++;
                        } else {
                            // Still notified because a page-1 response has already cleared the
                            // list, and the empty list must be redrawn.
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    ToastUtils.show(model.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Stored before the branch, so any of the four clicks becomes the target of a later
        // comment result.
        selectedPosition = position;
        if (view.getId() == R.id.img_header_1 || view.getId() == R.id.item_just_see) {
            Intent intent = new Intent(getContext(), ChildInfoActivity.class);
            intent.putExtra("child_id", performances.get(position).getChild_id());
            startActivity(intent);
        } else if (view.getId() == R.id.submit_comment_layout) {
            Intent intent = new Intent(getContext(), SubmitCommentActivity.class);
            intent.putExtra("id", performances.get(position).getClock_id());
            intent.putExtra("status", performances.get(position).getStatus());
            // Both screens share request code 1000; onActivityResult tells their outcomes apart
            // only by result code.
            startActivityForResult(intent, 1000);
        } else if (view.getId() == R.id.item_one_pic) {
            Intent intent = new Intent(getContext(), ClockInDetailActivity.class);
            intent.putExtra("id", taskId);
            intent.putExtra("child_id", performances.get(position).getChild_id());
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page makes loadData clear and refill; clearing the no-more-data flag lets
        // loading resume after an earlier empty page.
        page = 1;
        loadData();
        this.refreshLayout.setNoMoreData(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses page as already advanced by the previous successful non-empty load.
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1000 with data patches only the selected row's status and remark text from the
        // extras, without any network call.
        if (requestCode == 1000 && resultCode == 1000 && data != null) {
            int status = data.getIntExtra("status", 0);
            String text = data.getStringExtra("text");
            performances.get(selectedPosition).setStatus(status);
            performances.get(selectedPosition).setRemark_text(text);
            adapter.notifyDataSetChanged();
        }
        // Result 2000 reloads from the first page instead, which clears the list and rebuilds the
        // header.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1;
            loadData();
        }
    }

    private void onBackClick(View view) {
        onViewClick(view);
    }

    private void onShareClick(View view) {
        onViewClick(view);
    }

    private void onRevokeClick(View view) {
        onViewClick(view);
    }

    /**
     * Single dispatcher for the three toolbar wrappers, chosen by the clicked view's id, which
     * matches the ids the wrappers were bound to.
     */
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.titleBack:
                finish();
                break;
            case R.id.rightLayout:
                // Sharing waits for taskInfo for the title; the link is built from taskId and
                // classId.
                if (taskInfo != null) {
                    new SharePopup(getContext(), taskInfo.getName(), "", "/teacher/Share/taskShare?id=" + taskId + "&class_id=" + classId).show();
                }
                break;
            case R.id.revokeText:
                // Revoking needs explicit confirmation; only the confirm button calls revokeTask.
                new MessageDialogBuilder(getContext())
                        .build()
                        .setMessage("确认撤回此活动？")
                        .setConfirmButton(getString(R.string.button_text_confirm), this::revokeTask)
                        .setCancelButton(getString(R.string.button_text_canel), CreatedTaskChildDetailActicity::onCancelClick)
                        .show();
                break;
        }
    }

    /**
     * The cancel button's action does nothing, so cancelling leaves the task and screen as they
     * were.
     */
    private static void onCancelClick(View view) {
    }

    // Default header for every SmartRefreshLayout created afterwards
    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // Sets the header's primary colors from these two color resources before the PhoenixHeader
        // is returned.
        layout.setPrimaryColorsId(R.color.backgroundNormal, R.color.backgroundColor);
        return new PhoenixHeader(context);
    }

    /**
     * Passes the introduction text and taskModel's media list; before taskInfo has loaded the tap
     * is ignored.
     */
    private void onDetailClick(View view) {
        if (taskInfo != null) {
            Intent intent = new Intent(getContext(), TaskIntroduceActivity.class);
            intent.putExtra("task_des", taskInfo.getIntroduce());
            intent.putExtra("data", taskModel);
            startActivity(intent);
        }
    }
}
