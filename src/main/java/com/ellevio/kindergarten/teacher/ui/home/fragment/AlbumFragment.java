/*
 * Shows a class's photo album as a paged list of date groups, with pull-to-refresh, load-more and
 * a select mode for batch delete. initViews reads class_id and the ViewModel, and initData builds
 * the adapter and makes the first request. Every later load goes through loadAlbums, whose result
 * depends on the page and lastCtime fields. Refresh, a 1000/1000 activity result and a successful
 * delete all reset those fields to 1 and "" before reloading. The select and cancel buttons toggle
 * select mode and swap normalBar and selectionBar; delete collects the selected photo ids and asks
 * for confirmation before AlbumDeleteObserver handles the reply.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.AlbumModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.SelectModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesAlbumEditActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesAlbumUploadActivity;
import com.ellevio.kindergarten.teacher.ui.home.adapter.AlbumListAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.AlbumViewModel;

import constant.AlbumFlags;
import constant.Constants;

import app.popup2.SelectPopup;

import dialog.MessageDialogBuilder;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import utils.ToastUtils;

public class AlbumFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView recyclerView;
    /**
     * selectionBar, normalBar and adapter are package-private because AlbumDeleteObserver switches
     * them back after a delete; select, cancel and that observer always make one bar VISIBLE and
     * the other GONE.
     */
    LinearLayout selectionBar;
    LinearLayout normalBar;
    AlbumListAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    private View uploadButton;
    private View selectButton;
    private View editButton;
    private View cancelButton;
    private View deleteButton;

    private int classId;
    private AlbumViewModel viewModel;
    /**
     * initData hands this list to AlbumListAdapter; loadAlbums and the click handlers change it in
     * place and then call notifyDataSetChanged.
     */
    private List<AlbumModel> albums = new ArrayList<>();
    /**
     * page is the next page to request, and lastCtime holds the ctime of the last group handled,
     * which is used to join a group split across two pages. Every reload from the top resets both
     * to 1 and "" first.
     */
    int page = 1;
    String lastCtime = "";

    /**
     * class_id in the arguments Bundle is read back in initViews.
     */
    public static BaseFragment newInstance(int classId) {
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("class_id", classId);
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        selectionBar = view.findViewById(R.id.selectionBar);
        normalBar = view.findViewById(R.id.normalBar);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        uploadButton = view.findViewById(R.id.upload);
        selectButton = view.findViewById(R.id.select);
        editButton = view.findViewById(R.id.edit);
        cancelButton = view.findViewById(R.id.cancel);
        deleteButton = view.findViewById(R.id.delete);
        // All five buttons share onClick, which switches on the view id.
        uploadButton.setOnClickListener(v -> onClick(v));
        selectButton.setOnClickListener(v -> onClick(v));
        editButton.setOnClickListener(v -> onClick(v));
        cancelButton.setOnClickListener(v -> onClick(v));
        deleteButton.setOnClickListener(v -> onClick(v));
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AlbumListAdapter(R.layout.item_album2, albums);

        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);

        // Header and footer are both inflated from nothing_layout; the empty view carries its own
        // text line set just below.
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.nothing_layout, null, false));
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.nothing_layout, null, false));

        View empty = LayoutInflater.from(getContext()).inflate(R.layout.emptyview, null);
        TextView emptyText = empty.findViewById(R.id.text);
        emptyText.setText("没有照片哦");
        adapter.setEmptyView(empty);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // This is a static call, so it sets the default header creator for SmartRefreshLayout as a
        // whole, not only for this layout; the creator sets the layout's colours and returns a
        // PhoenixHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createRefreshHeader(context, layout));

        // First load: page is 1 and lastCtime is "", so the list starts from the top.
        loadAlbums();
    }

    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.color_toolbar, R.color.white);
        return new PhoenixHeader(context);
    }

    /**
     * Requests one page for classId and merges it into albums. Page 1 clears albums first; later
     * pages are appended, and a group is joined to the last row when its ctime matches lastCtime.
     * Example: page 1 ends with a group whose ctime is D and which holds 3 photos; page 2 starts
     * with a D group of 2 photos. Those 2 photos go into the existing group, which now holds 5,
     * and only the groups after it are added as new rows.
     */
    final void loadAlbums() {

        viewModel.getAlbumList(classId, page, new BaseObserver<BaseModel<List<AlbumModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<AlbumModel>> listBaseModel) {
                if (listBaseModel.getCode() == 0) {

                    List<AlbumModel> list = listBaseModel.getData();
                    if (page == 1) {
                        albums.clear();
                    }
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // entries with the same date as the previous page's last group are merged into it
                            if (lastCtime.equals(list.get(i).getCtime())) {
                                // With albums empty there is no group to join, so the matching
                                // group is added as its own row.
                                if (albums.size() > 0) {
                                    albums.get(albums.size() - 1).getData().addAll(list.get(i).getData());
                                } else {
                                    albums.add(list.get(i));
                                }
                            } else {
                                albums.add(list.get(i));
                            }
                            // lastCtime follows every group, whether added or merged, so after the
                            // loop it holds the ctime of the last row's group.
                            lastCtime = list.get(i).getCtime();
                        }
                        // page only advances when the reply held groups; an empty reply leaves it
                        // unchanged, so a later load-more asks for the same page again.
                        page++;

                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Clearing the no-more-data state lets load-more fire again after an
                        // earlier empty page.
                        refreshLayout.setNoMoreData(false);
                    } else {
                        // An empty reply still notifies the adapter, which matters when page 1 has
                        // just cleared albums, and marks the list as fully loaded.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    ToastUtils.showError(listBaseModel.getMsg());
                    // Both indicators are stopped because the same request serves both refresh and
                    // load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initViews(View view) {
        bindViews(view);
        // initData depends on classId and viewModel set here and on the views found by bindViews.
        classId = getArguments().getInt("class_id");
        viewModel = getViewModel(AlbumViewModel.class);
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.select:
                //批量操作
                adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();
                normalBar.setVisibility(View.GONE);
                selectionBar.setVisibility(View.VISIBLE);
                break;
            case R.id.upload:
                //上传照片
                Intent intent = new Intent(getContext(), ClassesAlbumUploadActivity.class);
                intent.putExtra("class_id", classId);
                // Request code 1000 is shared with the edit screen; onActivityResult reloads when
                // either of them returns result code 1000.
                startActivityForResult(intent, 1000);
                break;
            case R.id.edit:
                // The edit screen has one mode per AlbumFlags value; the popup picks it.
                List<SelectModel> modes = new ArrayList<>();
                // Each SelectModel pairs a label (key) with an AlbumFlags constant (value).
                modes.add(editMode("移到专辑", AlbumFlags.NEXT));
                modes.add(editMode("删除照片", AlbumFlags.DELETE));
                modes.add(editMode("分配幼儿", AlbumFlags.CHILD));
                SelectPopup selectPopup = new SelectPopup(getActivity(), "编辑照片", "取消", "下一步", modes);
                selectPopup.show();
                // The flag chosen in the popup is passed to ClassesAlbumEditActivity together with
                // class_id.
                selectPopup.setListener(flag -> {
                Intent editIntent = new Intent(getContext(), ClassesAlbumEditActivity.class);
                    editIntent.putExtra(Constants.ALBUM_EDIT_FLAG, flag);
                    editIntent.putExtra("class_id", classId);
                startActivityForResult(editIntent, 1000);
                });
                break;
            case R.id.cancel:
                //取消批量操作
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
                normalBar.setVisibility(View.VISIBLE);
                selectionBar.setVisibility(View.GONE);
                // Every selected photo in every group is unselected, so entering select mode again
                // starts with nothing chosen.
                for (int i = 0; i < albums.size(); i++) {
                    for (int j = 0; j < albums.get(i).getData().size(); j++) {
                        if (albums.get(i).getData().get(j).isSelect()) {
                            albums.get(i).getData().get(j).setSelect(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                //删除照片
                StringBuffer deleteIds = new StringBuffer();
                for (int i = 0; i < albums.size(); i++) {
                    for (int j = 0; j < albums.get(i).getData().size(); j++) {
                        if (albums.get(i).getData().get(j).isSelect()) {
                            deleteIds.append("," + albums.get(i).getData().get(j).getId());
                        }
                    }
                }
                String ids = deleteIds.toString();
                // An empty string means no photo was selected.
                if (TextUtils.isEmpty(ids)) {
                    ToastUtils.showTip("请先选择照片");
                } else {
                    ids = ids.substring(1);
                    MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(getActivity());
                    String finalIds = ids;
                    dialogBuilder.build()
                            .setMessage("确认删除" + finalIds.split(",").length + "张照片？" + "\n\n删除后，照片不可恢复")
                            .setConfirmButton(getString(R.string.ok), v -> deletePhotos(finalIds, v))
                            .setCancelButton(getString(R.string.cancel), AlbumFragment::onDeleteCancel)
                            .show();
                }
                break;
        }
    }

    /**
     * Builds one popup option: key is the label shown, value is the AlbumFlags constant.
     */
    private static SelectModel editMode(String name, String flag) {
        SelectModel model = new SelectModel();
        model.setKey(name);
        model.setValue(flag);
        return model;
    }

    private static void onDeleteCancel(View view) {

    }

    /**
     * The progress dialog shown here is dismissed in AlbumDeleteObserver.onNext.
     */
    private void deletePhotos(String ids,View view) {
        showDialog();
        viewModel.deletePhotos(ids, new AlbumDeleteObserver(this, getDisposableList()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 from a screen opened with request code 1000 (upload or edit)
        // triggers a reload from page 1.
        if (requestCode == 1000 && resultCode == 1000) {
            lastCtime = "";
            page = 1;
            loadAlbums();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Load-more keeps page and lastCtime, so the next page is merged onto the current list.
        loadAlbums();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        lastCtime = "";
        page = 1;
        loadAlbums();
        // Runs before the reply arrives and turns load-more back on if an earlier empty page had
        // turned it off.
        this.refreshLayout.setNoMoreData(false);
    }
}
