/*
 * Shows one album's photos as date groups in a list with pull-to-refresh and load-more, and lets
 * the user batch-select and delete photos, edit the album or upload to it. loadPhotos asks
 * AlbumViewModel for page `page` of `albumId`. Page 1 replaces the header text and `photoGroups`.
 * Later pages append to it, merging a group whose date equals `lastDate` into the previous group.
 * `page` and `lastDate` are shared paging state, reset together by onRefresh and by a 1000/1000
 * activity result. `refreshNeeded` makes leaving the screen return result 1000 to the caller.
 * initData relies on the views and viewModel that initViews sets up.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.text.TextUtils;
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

import dialog.MessageDialogBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.PictureDetailModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.PictureDetailListAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.AlbumViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class PictureDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private FrameLayout contentLayout;
    private TextView introView;
    private RecyclerView photoList;
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    /**
     * Exactly one of `selectBar` and `normalBar` is visible at a time. The batch_select and
     * tv_cancel_select branches of onClick swap them.
     */
    LinearLayout selectBar;
    LinearLayout normalBar;
    private View selectView;
    private View cancelView;
    private View backView;
    private View deleteView;
    private View editView;
    private View uploadView;
    /**
     * Built over `photoGroups`. Every change to that list is followed by notifyDataSetChanged on
     * this adapter.
     */
    PictureDetailListAdapter adapter;
    /**
     * Starts from the "isRefresh" extra and becomes true after an edit or upload screen returns
     * 1000. When true, the back button and onBackPressed set result 1000 before finishing.
     */
    boolean refreshNeeded;
    private String introduce;
    private String name;
    private AlbumViewModel viewModel;
    /**
     * Next page number to request. It moves forward only after a successful, non-empty page.
     */
    int page = 1;
    /**
     * ctime of the most recently added group, so a group split across two pages can be joined. The
     * empty string marks a fresh start.
     */
    String lastDate = "";
    /**
     * One entry per date group. Each group holds photos that carry their own select flag, which
     * the adapter and the delete branch read.
     */
    private List<PictureDetailModel.PhotosBean> photoGroups = new ArrayList<>();
    private int classId;
    private int albumId;

    public PictureDetailActivity() {
    }

    /**
     * All six action views route to onClick, which tells them apart by view id.
     */
    private void findViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView iconView = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        this.titleView = findViewById(R.id.tv_title);
        TextView labelView = findViewById(R.id.btn_right);
        RelativeLayout headLayout = findViewById(R.id.rl_picture_title);
        this.selectBar = findViewById(R.id.ll_select_bar);
        this.normalBar = findViewById(R.id.ll_normal_bar);
        this.photoList = findViewById(R.id.recycler_view);
        this.refreshLayout = findViewById(R.id.refresh_layout);
        this.introView = findViewById(R.id.tv_introduce);
        this.contentLayout = findViewById(R.id.fl_content);
        this.backView = findViewById(R.id.btn_back);
        this.editView = findViewById(R.id.edit_album);
        this.uploadView = findViewById(R.id.tv_upload);
        this.selectView = findViewById(R.id.batch_select);
        this.cancelView = findViewById(R.id.tv_cancel_select);
        this.deleteView = findViewById(R.id.tv_delete);
        this.backView.setOnClickListener(this::onClick);
        this.editView.setOnClickListener(this::onClick);
        this.uploadView.setOnClickListener(this::onClick);
        this.selectView.setOnClickListener(this::onClick);
        this.cancelView.setOnClickListener(this::onClick);
        this.deleteView.setOnClickListener(this::onClick);
    }

    /**
     * Single click handler for the toolbar, bottom bars and edit controls, dispatched on view id.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.batch_select:
                // Select mode changes how every item binds, so the whole list is redrawn.
                this.adapter.setSelectMode(true);
                this.adapter.notifyDataSetChanged();
                this.normalBar.setVisibility(View.GONE);
                this.selectBar.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back:
                // Same result logic as onBackPressed, so both ways out report changes identically.
                if (this.refreshNeeded) {
                    this.setResult(1000);
                }

                this.finish();
                break;
            case R.id.edit_album:
                Intent editIntent = new Intent(this.getContext(), EditPictureActivity.class);
                editIntent.putExtra("id", this.albumId);
                editIntent.putExtra("name", this.name);
                editIntent.putExtra("introduce", this.introduce);
                // Edit and upload both use request code 1000. onActivityResult tells the outcomes
                // apart by resultCode only.
                this.startActivityForResult(editIntent, 1000);
                break;
            case R.id.tv_cancel_select:
                this.adapter.setSelectMode(false);
                this.adapter.notifyDataSetChanged();
                this.normalBar.setVisibility(View.VISIBLE);
                this.selectBar.setVisibility(View.GONE);

                int photoIndex;
                // Clears every select flag so that the next batch selection starts with nothing
                // chosen.
                for(int groupIndex = 0; groupIndex < this.photoGroups.size(); ++groupIndex) {
                    for(photoIndex = 0; photoIndex < this.photoGroups.get(groupIndex).getList().size(); ++photoIndex) {
                        if (this.photoGroups.get(groupIndex).getList().get(photoIndex).isSelect()) {
                            this.photoGroups.get(groupIndex).getList().get(photoIndex).setSelect(false);
                        }
                    }
                }

                this.adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // Collects selected photo ids, each with a leading comma. For example, selected
                // ids 5 and 9 give ",5,9".
                StringBuffer buffer = new StringBuffer();

                int i;
                for(i = 0; i < this.photoGroups.size(); ++i) {
                    for(int j = 0; j < this.photoGroups.get(i).getList().size(); ++j) {
                        if (this.photoGroups.get(i).getList().get(j).isSelect()) {
                            buffer.append("," + this.photoGroups.get(i).getList().get(j).getId());
                        }
                    }
                }

                String ids = buffer.toString();
                // An empty buffer means no photo is selected. The user gets a toast and no dialog
                // opens.
                if (TextUtils.isEmpty(ids)) {
                    ToastUtils.showInfo("请先选择照片");
                    return;
                }

                // Drops the leading comma: ",5,9" becomes "5,9", which splits into 2 ids, and the
                // dialog reports 2 photos.
                ids = ids.substring(1);
                String[] split = ids.split(",");
                // The lambda below needs an effectively final variable, and `ids` was reassigned
                // just above.
                final String finalIds = ids;
                (new MessageDialogBuilder(this.getContext())).build().setMessage("确认删除" + split.length + "张照片\n\n删除后，照片不可恢复").setConfirmButton(this.getString(R.string.confirm), (v) -> {
                    this.deletePhotos(finalIds,v);
                }).setCancelButton(this.getString(R.string.cancel), (v) -> {
                    onDeleteCancel(v);
                }).show();
                break;
            case R.id.tv_upload:
                Intent intent = new Intent(this.getContext(), ClassesAlbumUploadActivity.class);
                intent.putExtra("id", this.albumId);
                intent.putExtra("class_id", this.classId);
                this.startActivityForResult(intent, 1000);
                break;
            default:
                break;
        }

    }

    private static void onDeleteCancel(View v) {
    }

    /**
     * Shows the progress dialog, then hands the comma-joined ids to the ViewModel. DeleteObserver
     * receives this activity and handles the response.
     */
    private void deletePhotos(String ids, View v) {
        this.dialogShow();
        this.viewModel.deletePhotos(ids, new DeleteObserver(this, this.getDisposableList()));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.lastDate = "";
        this.page = 1;
        this.loadPhotos();
        this.refreshLayout.setNoMoreData(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.loadPhotos();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_detail;
    }

    @Override
    protected void initData() {
        this.photoList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.adapter = new PictureDetailListAdapter(R.layout.item_picture_detail_group, this.photoGroups);
        this.adapter.setAnimationFirstOnly(true);
        this.adapter.setAnimationEnable(true);
        this.adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        this.adapter.setEmptyView(LayoutInflater.from(this.getContext()).inflate(R.layout.layout_album_empty, null, false));
        this.adapter.addHeaderView(LayoutInflater.from(this.getContext()).inflate(R.layout.layout_album_spacer, null, false));
        this.adapter.addFooterView(LayoutInflater.from(this.getContext()).inflate(R.layout.layout_album_spacer, null, false));
        this.photoList.setAdapter(this.adapter);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadMoreListener(this);
        // setDefaultRefreshHeaderCreator is static, so this sets a global default header rather
        // than one for this layout alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, refreshLayout) -> {
            refreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.white);
            return new PhoenixHeader(context);
        });
        this.loadPhotos();
    }

    @Override
    protected void initViews() {
        this.findViews();
        this.viewModel = this.getViewModel(AlbumViewModel.class);
        this.refreshNeeded = this.getIntent().getBooleanExtra("isRefresh", false);
        // A missing "id" extra gives 0, which is then sent as the album id.
        this.albumId = this.getIntent().getIntExtra("id", 0);
        this.classId = this.getIntent().getIntExtra("class_id", 0);
        this.name = this.getIntent().getStringExtra("name");
        this.introduce = this.getIntent().getStringExtra("introduce");
        this.titleView.setText(this.name);
        if (TextUtils.isEmpty(this.introduce)) {
            this.introView.setVisibility(View.GONE);
        } else {
            this.introView.setText(this.introduce);
            this.introView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requests one page and merges it into `photoGroups`. Only a successful, non-empty page
     * advances `page`.
     */
    final void loadPhotos() {
        this.viewModel.getPictureDetail(this.albumId, this.page, new BaseObserver<BaseModel<PictureDetailModel>>(this.getDisposableList()) {
            @Override
            public void onNext(BaseModel<PictureDetailModel> model) {
                // Code 0 means success. Any other code shows the server message and only stops the
                // spinners.
                if (0 == model.getCode()) {
                    List<PictureDetailModel.PhotosBean> photos = model.getData().getPhotos();
                    // Page 1 refreshes the header from the server. It also hides the content area
                    // when the album has no photos, and clears the old groups before new ones are
                    // added.
                    if (PictureDetailActivity.this.page == 1) {
                        PictureDetailActivity.this.name = model.getData().getName();
                        PictureDetailActivity.this.introduce = model.getData().getIntroduce();
                        PictureDetailActivity.this.titleView.setText(PictureDetailActivity.this.name);
                        if (TextUtils.isEmpty(PictureDetailActivity.this.introduce)) {
                            PictureDetailActivity.this.introView.setVisibility(View.GONE);
                        } else {
                            PictureDetailActivity.this.introView.setText(PictureDetailActivity.this.introduce);
                            PictureDetailActivity.this.introView.setVisibility(View.VISIBLE);
                        }

                        if (photos.size() > 0) {
                            PictureDetailActivity.this.contentLayout.setVisibility(View.VISIBLE);
                        } else {
                            PictureDetailActivity.this.contentLayout.setVisibility(View.GONE);
                        }

                        PictureDetailActivity.this.photoGroups.clear();
                    }

                    // Joins groups across pages. For example, if the last group so far has ctime D
                    // and this page's first group also has ctime D, its photos go into that group
                    // instead of starting a second D group.
                    if (photos.size() > 0) {
                        for(int j = 0; j < photos.size(); ++j) {
                            // Photos sharing the previous group's date are merged into that group
                            if (PictureDetailActivity.this.lastDate.equals(photos.get(j).getCtime())) {
                                if (PictureDetailActivity.this.photoGroups.size() > 0) {
                                    PictureDetailActivity.this.photoGroups.get(PictureDetailActivity.this.photoGroups.size() - 1).getList().addAll(photos.get(j).getList());
                                } else {
                                    // Fallback when the date matches but no group exists yet: the
                                    // group is added as a new one.
                                    PictureDetailActivity.this.photoGroups.add(photos.get(j));
                                }
                            } else {
                                PictureDetailActivity.this.photoGroups.add(photos.get(j));
                            }

                            // Tracks the date of every group seen, so the next group or the next
                            // page compares against it.
                            PictureDetailActivity.this.lastDate = photos.get(j).getCtime();
                        }

                        // Advances the page only when photos arrived. An empty page leaves `page`
                        // unchanged and marks the list as having no more data.
                        ++PictureDetailActivity.this.page;
                        PictureDetailActivity.this.adapter.notifyDataSetChanged();
                        PictureDetailActivity.this.refreshLayout.finishRefresh();
                        PictureDetailActivity.this.refreshLayout.finishLoadMore();
                        PictureDetailActivity.this.refreshLayout.setNoMoreData(false);
                    } else {
                        // Nothing came back. On page 1 the groups were just cleared, so the empty
                        // view shows.
                        PictureDetailActivity.this.adapter.notifyDataSetChanged();
                        PictureDetailActivity.this.refreshLayout.finishRefresh();
                        PictureDetailActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    ToastUtils.showError(model.getMsg());
                    PictureDetailActivity.this.refreshLayout.finishRefresh();
                    PictureDetailActivity.this.refreshLayout.finishLoadMore();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (this.refreshNeeded) {
            this.setResult(1000);
        }

        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1000 == requestCode && 1000 == resultCode) {
            this.refreshNeeded = true;
            this.lastDate = "";
            this.page = 1;
            this.loadPhotos();
        } else if (1000 == requestCode && 2000 == resultCode) {
            this.setResult(1000);
            this.finish();
        }

    }
}
