/*
 * Shows the class's shared photos as a paged list of groups keyed by ctime, lets the teacher
 * select photos, and sends the selected ids on according to the flag extra. NEXT fetches the
 * class's picture albums so the photos can be moved into one, DELETE asks for confirmation and
 * deletes them, and CHILD opens the child picker. Paging state is held in page and lastCtime, and
 * loadAlbums appends each page to albums. Selected ids are built with a leading comma that every
 * consumer strips with substring(1). On success the follow-up observers and the child picker close
 * this screen with result 1000.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.AlbumModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.AlbumEditListAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.AlbumViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import dialog.MessageDialogBuilder;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import constant.AlbumFlags;
import constant.Constants;

/**
 * 班级相册——编辑
 *
 */
public class ClassesAlbumEditActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, ExpandableListView.OnChildClickListener {

    /**
     * Read from the "class_id" extra, with a default of 0. It is passed to the photo list request,
     * the album list request, the upload screen and the child picker.
     */
    private int classId;
    /**
     * Compared against AlbumFlags.NEXT, AlbumFlags.DELETE and AlbumFlags.CHILD. Any other value
     * leaves the submit label unset and makes the submit tap do nothing after collecting ids.
     */
    private String flag;
    private SmartRefreshLayout refreshLayout;
    private AlbumEditListAdapter adapter;
    /**
     * Handed to the adapter at construction; loadAlbums mutates it in place and then calls
     * notifyDataSetChanged.
     */
    private List<AlbumModel> albums = new ArrayList<>();
    /**
     * Next page to request. It starts at 1, advances only after a non-empty page, and onRefresh
     * resets it.
     */
    private int page = 1;
    /**
     * Ctime of the last group appended, used to merge a group that continues across a page
     * boundary; onRefresh resets it.
     */
    private String lastCtime = "";
    /**
     * Package-private because PictureListObserver calls activity.viewModel.movePhotos directly.
     */
    AlbumViewModel viewModel;
    /**
     * The tv_submit text view; initViews sets its label from flag.
     */
    private TextView actionButton;
    private TextView titleView;

    private View backView;
    private View cancelView;
    private View uploadView;
    private View submitView;

    private RecyclerView recyclerView;

    @Override
    protected void initData() {

        // Expects recyclerView and viewModel to have been set in initViews before this runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new AlbumEditListAdapter(R.layout.item_album_edit_group, albums);
        //启动动画
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationEnable(true);
        //动画
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);

        // The same layout is inflated twice because a view can have only one parent, so the header
        // and the footer each need their own instance.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_header, null, false);
        adapter.addHeaderView(headerView);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_header, null, false);
        adapter.addFooterView(footerView);

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Static call: it sets a default header creator for SmartRefreshLayout in general, not
        // only a header for this layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(ClassesAlbumEditActivity::createRefreshHeader);

        // Loads the first page; page is still 1 here, so the list starts empty.
        loadAlbums();
    }

    /**
     * Sets the layout's primary colours and returns a new PhoenixHeader for each layout that asks
     * for one.
     */
    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.refresh_project, R.color.color_F6F7FB);
        return new PhoenixHeader(context);
    }

    /**
     * Looks up the views and routes the back, upload, cancel and submit taps through small
     * wrappers into handleClick, which switches on the view id.
     */
    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        TextView rightText = findViewById(R.id.tv_right);
        RelativeLayout contentLayout = findViewById(R.id.rl_content);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        TextView cancelText = findViewById(R.id.tv_cancel);
        actionButton = findViewById(R.id.tv_submit);
        LinearLayout bottomLayout = findViewById(R.id.ll_bottom);
        backView = findViewById(R.id.btn_back);
        uploadView = findViewById(R.id.tv_right);
        cancelView = findViewById(R.id.tv_cancel);
        submitView = findViewById(R.id.tv_submit);
        backView.setOnClickListener(view -> onBackClick(view));
        uploadView.setOnClickListener(view -> onUploadClick(view));
        cancelView.setOnClickListener(view -> onCancelClick(view));
        submitView.setOnClickListener(view -> onSubmitClick(view));
    }

    private void loadAlbums() {
        // Requests the current page for classId; the reply is handled on the observer tied to the
        // activity's disposable list.
        viewModel.getSharedAlbumList(classId, page, new BaseObserver<BaseModel<List<AlbumModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<AlbumModel>> data) {
                if (data.getCode() == 0) {
                    List<AlbumModel> itemList = data.getData();
                    // A first-page reply replaces the list, so a refresh does not duplicate
                    // groups.
                    if (page == 1) {
                        albums.clear();
                    }

                    if (itemList.size() > 0) {
                        for (int i = 0; i < itemList.size(); i++) {
                            // Merge rule, for example: page 1 ends with a group whose ctime is A
                            // and page 2 starts with ctime A, so page 2's photos are appended to
                            // the last group's data instead of creating a second A group.
                            if (lastCtime.equals(itemList.get(i).getCtime())) {
                                if (albums.size() > 0) {
                                    albums.get(albums.size() - 1).getData().addAll(itemList.get(i).getData());
                                } else {
                                    albums.add(itemList.get(i));
                                }
                            } else {
                                albums.add(itemList.get(i));
                            }

                            // Updated after every item, so two adjacent groups with the same ctime
                            // inside one page are merged as well.
                            lastCtime = itemList.get(i).getCtime();
                        }

                        // Advances only on a non-empty page; an empty page leaves page unchanged
                        // and marks no more data.
                        page++;
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Clears a no-more-data state left over from an earlier empty page.
                        refreshLayout.setNoMoreData(false);
                    } else {
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On an error code page is left unchanged, so the next load-more asks for the
                    // same page again.
                    ToastUtils.showError(data.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then sends the ids without the leading comma;
     * DeleteResultObserver dismisses the dialog and closes the screen on success.
     */
    private void deleteSelected(String photoIds, View view) {
        dialogShow();
        viewModel.deletePhotos(photoIds.substring(1), new DeleteResultObserver(this, getDisposableList()));
    }

    /**
     * Shared click dispatcher for the four bound views. Back and cancel both simply finish.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(getContext(), ClassesAlbumUploadActivity.class).putExtra("class_id", classId));
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_submit: {
                // Collects the ids of selected photos across all groups, each prefixed by a comma,
                // so ids 5 and 9 give ",5,9", which is sent as "5,9".
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < albums.size(); i++) {
                    for (int j = 0; j < albums.get(i).getData().size(); j++) {
                        if (albums.get(i).getData().get(j).isSelect()) {
                            buffer.append("," + albums.get(i).getData().get(j).getId());
                        }
                    }
                }
                // ids are joined with a leading comma, stripped before sending
                String photoIds = buffer.toString();
                // An empty buffer means nothing is selected, so a message is shown and the flag
                // branches are skipped.
                if (TextUtils.isEmpty(photoIds)) {
                    ToastUtils.showMessage("请先选择照片");
                    return;
                }
                // NEXT shows the progress dialog and fetches the class's picture albums;
                // PictureListObserver keeps the comma-prefixed ids for the later move. The break
                // skips the other flag checks.
                if (AlbumFlags.NEXT.equals(flag)) {
                    dialogShow();
                    viewModel.getClassPictures(classId, new PictureListObserver(this, getDisposableList(), photoIds));
                    break;
                }
                // DELETE sends no request until the dialog is confirmed.
                if (AlbumFlags.DELETE.equals(flag)) {
                    new MessageDialogBuilder(getContext()).build().setMessage("确认删除？")
                            .setConfirmButton(getString(R.string.confirm), v -> deleteSelected(photoIds, v))
                            .setCancelButton(getString(R.string.cancel), v -> onDeleteCancel(v)).show();
                }
                // CHILD goes on to the child picker with the stripped ids; its result 1000 closes
                // this screen.
                if (AlbumFlags.CHILD.equals(flag)) {
                    Intent intent = new Intent(getContext(), ClassesAlbumEditChildActivity.class);
                    intent.putExtra("photo_ids", photoIds.substring(1));
                    intent.putExtra("class_id", classId);
                    startActivityForResult(intent, 1000);
                }
                // Any other flag value ends here with no action.
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // Must run first, because titleView and actionButton are used right after it.
        bindViews();

        titleView.setText(R.string.album);

        classId = getIntent().getIntExtra("class_id", 0);
        flag = getIntent().getStringExtra(Constants.ALBUM_EDIT_FLAG);

        // Obtained here, before initData's loadAlbums uses it.
        viewModel = getViewModel(AlbumViewModel.class);

        // NEXT and CHILD get the same label; DELETE gets the delete label.
        if (AlbumFlags.NEXT.equals(flag)) {
            actionButton.setText("下一步");
        } else if (AlbumFlags.DELETE.equals(flag)) {
            actionButton.setText("删除");
        } else if (AlbumFlags.CHILD.equals(flag)) {
            actionButton.setText("下一步");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classes_album_edit;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns false, so the click is not reported as handled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 matches the CHILD branch's startActivityForResult, and result 1000 is
        // what AssignResultObserver sets after a successful assignment.
        if (requestCode == 1000 && resultCode == 1000) {
            finish();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Continues from the current page and lastCtime, so the next page can merge into the last
        // group.
        loadAlbums();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both values are reset before loadAlbums so the page-1 reply clears the list and its
        // first group is not merged using a stale ctime.
        lastCtime = "";
        page = 1;
        loadAlbums();
        // Runs as soon as the request is started, not when the reply arrives, so load-more is
        // re-enabled straight away.
        this.refreshLayout.setNoMoreData(false);
    }

    /**
     * The click wrappers only forward to handleClick.
     */
    private void onBackClick(View view) {
        handleClick(view);
    }

    private void onUploadClick(View view) {
        handleClick(view);
    }

    private void onCancelClick(View view) {
        handleClick(view);
    }

    private void onSubmitClick(View view) {
        handleClick(view);
    }

    /**
     * Confirm-dialog cancel callback; it takes no action of its own.
     */
    private static void onDeleteCancel(View view) {
    }

}
