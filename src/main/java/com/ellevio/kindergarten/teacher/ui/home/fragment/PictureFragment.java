/*
 * Shows a class's photo albums grouped by date in a list with pull-to-refresh and load-more, and
 * lets the teacher select albums and delete them. page and lastDate track which page comes next
 * and whether that page's first group joins the last group already shown. Pull-to-refresh,
 * returning from the create screen and a successful delete each reset them to page 1 and an empty
 * date before loading. The adapter holds the select mode, and the two action bars swap between
 * browsing and editing.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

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
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.PictureModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatePictureActivity;
import com.ellevio.kindergarten.teacher.ui.home.adapter.PictureListAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.AlbumViewModel;

import dialog.MessageDialogBuilder;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 描述：照片
 */

public class PictureFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

  private View addPictureButton;
  private View enterSelectButton;
  private View cancelSelectButton;
  private View deleteButton;
  private RecyclerView recyclerView;
  private SmartRefreshLayout refreshLayout;
  /**
   * Package-visible so DeleteAlbumObserver can swap them back after a delete; only one of them is
   * visible at a time.
   */
  LinearLayout editActionLayout, selectActionLayout;

  /**
   * One entry per date group; it is cleared and appended in place, then the adapter is notified.
   */
  private List<PictureModel> pictures = new ArrayList<>();
  /**
   * Package-visible for DeleteAlbumObserver.
   */
  PictureListAdapter adapter;

  /**
   * Read from the class_id argument in initViews, then passed to the adapter and to every page
   * request.
   */
  private int classId;
  /**
   * It advances only after a non-empty page, so an empty page is requested again on the next
   * load-more.
   */
  int page = 1; //当前的page;
  /**
   * The ctime of the last group appended; a later entry with the same ctime is merged into that
   * group.
   */
  String lastDate = ""; //当前的最后一个日期
  private AlbumViewModel albumViewModel;

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_home_picture, container, false);
  }

  @Override
  protected void initData() {

    // Relies on recyclerView and classId already having been set by initViews.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new PictureListAdapter(R.layout.item_fragment_picture, pictures, classId, this);
    adapter.setAnimationFirstOnly(true);
    adapter.setAnimationEnable(true);
    adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
    adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.layout_no_more, null, false));
    adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.layout_no_more, null, false));
    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
    TextView emptyText = emptyView.findViewById(R.id.text);
    emptyText.setText("没有照片哦");
    // The adapter shows this view when pictures is empty.
    adapter.setEmptyView(emptyView);
    recyclerView.setAdapter(adapter);

    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadMoreListener(this);
    SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> buildRefreshHeader(context, layout));

    // The first load uses page 1 and an empty lastDate from the field initialisers.
    loadPictures();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both codes must be 1000, the request code set in dispatchClick; any other result, such as a
    // cancel, skips the reload.
    if (requestCode == 1000 && resultCode == 1000) {
      lastDate = "";
      page = 1;
      loadPictures();
    }
  }

  /**
   * loadMore
   *
   * @param layout
   */
  @Override
  public void onLoadMore(@NonNull RefreshLayout layout) {
    // Continues from the current page and lastDate without resetting them, so new groups are
    // appended.
    loadPictures();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout layout) {
    lastDate = "";
    page = 1;
    loadPictures();
    // Runs right away, before the response, to re-enable load-more after an earlier empty page
    // turned it off.
    refreshLayout.setNoMoreData(false);
  }

  @Override
  protected void initViews(View savedViewState) {
    bindViews(savedViewState);
    // The arguments must hold class_id, as newInstance sets them; without arguments this call
    // throws.
    classId = getArguments().getInt("class_id");
    albumViewModel = getViewModel(AlbumViewModel.class);
  }

  private void bindViews(View view) {
    recyclerView = view.findViewById(R.id.id_recycler_view);
    editActionLayout = view.findViewById(R.id.id_edit_action);
    selectActionLayout = view.findViewById(R.id.id_select_action);
    refreshLayout = view.findViewById(R.id.id_refresh);
    addPictureButton = view.findViewById(R.id.id_create_btn);
    enterSelectButton = view.findViewById(R.id.id_select_button);
    cancelSelectButton = view.findViewById(R.id.id_cancel_select_btn);
    deleteButton = view.findViewById(R.id.id_delete_btn);

    addPictureButton.setOnClickListener(v -> onAddPictureClick(v));
    enterSelectButton.setOnClickListener(v -> onEnterSelectClick(v));
    cancelSelectButton.setOnClickListener(v -> onCancelSelectClick(v));
    deleteButton.setOnClickListener(v -> onDeleteClick(v));
  }


  /**
   * Package-visible and final so DeleteAlbumObserver can call it for a reload.
   */
  final void loadPictures() {
    albumViewModel.getPictureList(classId, page, new BaseObserver<BaseModel<List<PictureModel>>>(getDisposableList()) {
      @Override
      public void onNext(BaseModel<List<PictureModel>> listBaseModel) {
        if (listBaseModel.getCode() == 0) {
          List<PictureModel> listModels = listBaseModel.getData();
          // Page 1 replaces the list; later pages append to it.
          if (page == 1) {
            pictures.clear();
          }
          if (listModels.size() > 0) {
            //遍历数据
            for (int i = 0; i < listModels.size(); i++) {
              // Example: the last group is dated D with 3 photos, and the next page starts with a
              // group dated D holding 2 photos; those 2 join the last group, making 5, and no new
              // row is added. If the list is empty, a matching entry is added instead.
              if (lastDate.equals(listModels.get(i).getCtime())) {
                if (pictures.size() > 0) {
                  pictures.get(pictures.size() - 1).getList().addAll(listModels.get(i).getList());
                } else {
                  pictures.add(listModels.get(i));
                }

              } else {
                pictures.add(listModels.get(i));
              }
              lastDate = listModels.get(i).getCtime();
            }

            page++;
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
          } else {
            // An empty page still notifies the adapter, so after a page-1 clear the empty view
            // shows, and further load-more is turned off.
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMoreWithNoMoreData();
          }
        } else {
          // On failure page and lastDate are kept, so the next load-more asks for the same page
          // again.
          ToastUtils.showError(listBaseModel.getMsg());
          refreshLayout.finishRefresh();
          refreshLayout.finishLoadMore();
        }
      }
    });
  }

  private void onAddPictureClick(View view) {
    dispatchClick(view);
  }

  private void onEnterSelectClick(View view) {
    dispatchClick(view);
  }

  private void onCancelSelectClick(View view) {
    dispatchClick(view);
  }

  private void onDeleteClick(View view) {
    dispatchClick(view);
  }

  private static RefreshHeader buildRefreshHeader(Context context, RefreshLayout layout) {
    layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white);
    return new PhoenixHeader(context);
  }

  public static BaseFragment newInstance(int classId) {
    PictureFragment fragment = new PictureFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("class_id", classId);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void dispatchClick(View view) {
    switch (view.getId()) {
      case R.id.id_create_btn://新建专辑

        Intent createIntent = new Intent(getContext(), CreatePictureActivity.class);
        createIntent.putExtra("class_id", classId);
        // Request code 1000 is matched in onActivityResult to reload after an album is created.
        startActivityForResult(createIntent, 1000);
        break;
      case R.id.id_cancel_select_btn://取消选择
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
        selectActionLayout.setVisibility(View.VISIBLE);
        editActionLayout.setVisibility(View.GONE);

        //取消被选中
        for (int i = 0; i < pictures.size(); i++) {
          for (int j = 0; j < pictures.get(i).getList().size(); j++) {
            if (pictures.get(i).getList().get(j).isSelect()) {
              pictures.get(i).getList().get(j).setSelect(false);
            }
          }
        }
        adapter.notifyDataSetChanged();
        break;

      case R.id.id_delete_btn://删除

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < pictures.size(); i++) {
          for (int j = 0; j < pictures.get(i).getList().size(); j++) {
            if (pictures.get(i).getList().get(j).isSelect()) {
              // Each selected item adds a leading comma, so ids 5 and 9 give ",5,9".
              stringBuffer.append("," + pictures.get(i).getList().get(j).getId());
            }
          }
        }

        String ids = stringBuffer.toString();

        // With nothing selected the buffer stays empty, so a toast shows and no dialog opens.
        if (TextUtils.isEmpty(ids)) {
          ToastUtils.showInfo("请先选择专辑");
          return;
        }
        // Drops the leading comma: ",5,9" becomes "5,9", which splits into a count of 2 for the
        // dialog text.
        ids = ids.substring(1);
        // Copied into a final local because ids is reassigned and the lambda needs an effectively
        // final value.
        String finalIds = ids;
        new MessageDialogBuilder(getActivity())
            .build()
            .setMessage("确认删除" + ids.split(",").length + "个专辑？\n\n删除后，专辑不可恢复")
            .setConfirmButton(getString(R.string.confirm), v -> confirmDelete(finalIds, v))
            .setCancelButton(getString(R.string.cancel), PictureFragment::onDeleteCancelClick).show();
        break;

      case R.id.id_select_button://选择
        // Entering select mode hides the browse bar and shows the edit bar; cancelling or a
        // successful delete reverses this.
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
        selectActionLayout.setVisibility(View.GONE);
        editActionLayout.setVisibility(View.VISIBLE);

        break;

      default:
        break;
    }
  }

  /**
   * Takes no action, so a cancel keeps the current selection and select mode.
   */
  private static void onDeleteCancelClick(View view) {
  }

  private void confirmDelete(String ids, View view) {
    // DeleteAlbumObserver dismisses this dialog first when the result arrives; ids is the
    // comma-joined list built in dispatchClick.
    showDialog();
    albumViewModel.deleteAlbums(ids, new DeleteAlbumObserver(this, getDisposableList()));
  }
}
