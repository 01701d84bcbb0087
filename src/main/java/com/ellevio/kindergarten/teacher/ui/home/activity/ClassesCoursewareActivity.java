/*
 * Shows one class's courseware as an always-expanded list of date groups, loaded page by page from
 * HomeCoursewareViewModel with pull-to-refresh and load-more. loadCourseware appends each page to
 * the shared groups list that the adapter also reads, and merges a group into the previous one
 * when their dates match. Tapping an item opens a video player or a document reader, and
 * long-pressing asks to delete it through DeleteObserver, which resets pageNumber and reloads. The
 * toolbar action opens a popup whose choices start the select or create screens for result 1000,
 * and a 1000 result reloads from page one.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.popup2.OptionsPopup;
import app.teacher.list.CoursewareAdapter;

import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.HomeCoursewareListModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.HomeCoursewareViewModel;
import com.ellevio.kindergarten.teacher.ui.preview.VideoPlayerActivity;
import com.ellevio.kindergarten.teacher.ui.webview.TbsReaderViewActivity;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import dialog.MessageDialogBuilder;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiService;

/**
 * 班级课件-首页
 */
public class ClassesCoursewareActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private OptionsPopup menuDialog;
    private int classId;
    private CoursewareAdapter adapter;
    private ExpandableListView listView;
    /**
     * This is the same list instance handed to the adapter, so it is changed in place
     * (clear/add/addAll) and followed by notifyDataSetChanged rather than reassigned.
     */
    private List<HomeCoursewareListModel> groups = new ArrayList<>();
    private HomeCoursewareViewModel viewModel;
    private TextView titleView;
    private TextView actionView;
    /**
     * Date of the last group appended, kept across pages so a date group split over two pages is
     * merged into one.
     */
    private String lastDate = "";
    private View backButton;
    private View menuButton;
    /**
     * Next page to request; package-private because DeleteObserver resets it to 1 before calling
     * loadCourseware, and it only advances after a non-empty page.
     */
    int pageNumber = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classes_courseware;
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        FrameLayout backFrame = findViewById(R.id.back_frame);
        this.titleView = findViewById(R.id.toolbar_title);
        this.actionView = findViewById(R.id.tv_right);
        RelativeLayout topBarLayout = findViewById(R.id.topBarLayout);
        this.refreshLayout = findViewById(R.id.srl);
        this.listView = findViewById(R.id.expandablelistview);
        LinearLayout listViewContainer = findViewById(R.id.srl_show_layout);
        backButton = findViewById(R.id.back_frame);
        menuButton = findViewById(R.id.tv_right);

        backButton.setOnClickListener(this::onBackClick);
        menuButton.setOnClickListener(this::onMenuClick);
    }

    private void onBackClick(View view) {
        onViewClick(view);
    }

    private void onMenuClick(View view) {
        onViewClick(view);
    }

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText(R.string.title_classes_courseware);
        actionView.setText(R.string.text_filecabinet_create);
        actionView.setTextColor(getColor(R.color.colorPrimary));
        actionView.setVisibility(View.VISIBLE);
        // Falls back to 0 when the starting intent carries no class_id.
        classId = getIntent().getIntExtra("class_id", 0);
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(HomeCoursewareViewModel.class);
        adapter = new CoursewareAdapter(getContext(), groups);
        // A long-press asks for confirmation before deleting, while a plain tap (next listener)
        // opens the item.
        adapter.setOnChildLongClickListener((groupPosition, childPosition) -> showDeleteDialog(groupPosition, childPosition));
        adapter.setOnChildClickListener((groupPosition, childPosition) -> {
            openCourseware(groupPosition, childPosition);
        });
        // Removing the indicator hides the expand arrow; together with onGroupClick consuming
        // clicks and the expandGroup loops in loadCourseware, groups are always shown open.
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(ClassesCoursewareActivity::onGroupClick);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The creator is registered on SmartRefreshLayout statically, as a default for the process
        // rather than on this layout instance.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(ClassesCoursewareActivity::createRefreshHeader);
        // The first load runs with pageNumber 1, so groups is cleared and filled from scratch.
        loadCourseware();
    }

    private void openCourseware(int groupPosition, int childPosition) {
        // The extension is matched exactly and case-sensitively against four video types, so "mp4"
        // opens the player while "MP4" falls through to the reader branch.
        if ("mp4".equals(groups.get(groupPosition).getList().get(childPosition).getExtension()) || "avi".equals(groups.get(groupPosition).getList().get(childPosition).getExtension()) || "wmv".equals(groups.get(groupPosition).getList().get(childPosition).getExtension()) || "mov".equals(groups.get(groupPosition).getList().get(childPosition).getExtension())) {
            Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
            // The item path is appended to the server address, so the path is expected to begin with a
            // slash.
            intent.putExtra("url", ApiService.getHost() + groups.get(groupPosition).getList().get(childPosition).getPath());
            intent.putExtra("title", groups.get(groupPosition).getList().get(childPosition).getTitle());
            startActivity(intent);
        } else {
            // Every other extension, including a null one, opens the document reader with the same
            // url and title extras.
            Intent intent = new Intent(getContext(), TbsReaderViewActivity.class);
            intent.putExtra("url", ApiService.getHost() + groups.get(groupPosition).getList().get(childPosition).getPath());
            intent.putExtra("title", groups.get(groupPosition).getList().get(childPosition).getTitle());
            startActivity(intent);
        }
    }

    /**
     * Package-private and final so DeleteObserver can call it after a successful delete; callers
     * set pageNumber first, because only page 1 clears the existing groups.
     */
    final void loadCourseware() {
        viewModel.getHomeCoursewareList(pageNumber, classId, new BaseObserver<BaseModel<List<HomeCoursewareListModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<HomeCoursewareListModel>> baseListModelBaseModel) {
                // Code 0 means success; anything else leaves groups and pageNumber untouched and
                // only shows the server message.
                if (baseListModelBaseModel.getCode() == 0) {
                    List<HomeCoursewareListModel> list = baseListModelBaseModel.getData();
                    // A first-page load replaces the list; later pages append to it.
                    if (pageNumber == 1) {
                        groups.clear();
                    }
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Example: if the last shown group is dated D with 3 items and the new
                            // page starts with D holding 2 items, the last group grows to 5 items
                            // instead of D appearing twice.
                            if (lastDate.equals(list.get(i).getDate())) {
                                if (groups.size() > 0) {
                                    groups.get(groups.size() - 1).getList().addAll(list.get(i).getList());
                                } else {
                                    // When groups is empty, such as right after being cleared for
                                    // page 1, there is no group to merge into, so the matching
                                    // group is added as a new one.
                                    groups.add(list.get(i));
                                }
                            } else {
                                groups.add(list.get(i));
                            }
                            lastDate = list.get(i).getDate();
                        }
                        // The page counter moves on only when this page returned data, so an empty
                        // page is requested again on the next load.
                        pageNumber++;
                        adapter.notifyDataSetChanged();
                        // Newly added groups start collapsed, so every group is expanded again
                        // after each load.
                        for (int i = 0; i < groups.size(); i++) {
                            listView.expandGroup(i);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Clears any earlier no-more-data state so load-more works again after
                        // data arrives.
                        refreshLayout.setNoMoreData(false);
                    } else {
                        // An empty page still refreshes the list, which matters on page 1 where
                        // groups was just cleared, and finishLoadMoreWithNoMoreData stops further
                        // load-more until onRefresh resets it.
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < groups.size(); i++) {
                            listView.expandGroup(i);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On failure both refresh indicators are stopped so the layout does not stay
                    // spinning, and pageNumber is kept so a retry asks for the same page.
                    ToastUtils.show(baseListModelBaseModel.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private static boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;//不可关闭
    }

    private void deleteCourseware(int groupPosition, int childPosition, View view) {
        // The item is looked up by position when the user confirms, and the observer reloads from
        // page one on success.
        viewModel.deleteCourseware(groups.get(groupPosition).getList().get(childPosition).getId(), new DeleteObserver(ClassesCoursewareActivity.this, getDisposableList()));
    }

    private void showDeleteDialog(int groupPosition, int childPosition) {
        new MessageDialogBuilder(getContext())
                .build()
                .setMessage("确认删除课件？")
                .setConfirmButton(getString(R.string.text_yes), view -> deleteCourseware(groupPosition, childPosition, view))
                .setCancelButton(getString(R.string.text_no), ClassesCoursewareActivity::noOp)
                .show();
    }

    private static void noOp(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is used both as the request code for the select and create screens and as the
        // result code that means the courseware changed.
        if (requestCode == 1000) {
            if (resultCode == 1000) {
                // Reset before loading so the reload replaces the list instead of appending to it.
                pageNumber = 1;
                loadCourseware();
            }
        }
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_frame:
                finish();
                break;
            case R.id.tv_right:
                // The popup is built once on first use and then reused.
                if (menuDialog == null) {
                    menuDialog = new OptionsPopup(getContext());
                }
                menuDialog.show();
                // The option listener is set on every open and replaces the previous one, which
                // always points to onMenuAction.
                menuDialog.setOptionListener(this::onMenuAction);
                break;
        }
    }

    private void onMenuAction(String value) {
        // Only the "isSelect" and "isCreate" option values start a screen; any other value is
        // ignored.
        if ("isSelect".equals(value)) {
            //选择课件
            Intent intent = new Intent(getContext(), SelectCoursewareAcvitiy.class);
            intent.putExtra("class_id", classId);
            startActivityForResult(intent, 1000);
        } else if ("isCreate".equals(value)) {
            //创建课件
            Intent intent = new Intent(getContext(), CreateCoursewareActivity.class);
            intent.putExtra("class_id", classId);
            startActivityForResult(intent, 1000);
        }
    }

    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // Sets the layout's primary colors before returning the header, so every layout built
        // through this default creator uses the same colors.
        layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white);
        return (new PhoenixHeader(context));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Requests the current pageNumber, which loadCourseware has already advanced past the last
        // non-empty page.
        loadCourseware();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Restart paging so the response clears groups before adding the first page again.
        pageNumber = 1;
        loadCourseware();
        // Called right after the request is started; the refresh indicator itself is stopped later
        // in loadCourseware's response handler.
        refreshLayout.setNoMoreData(false);
    }
}
