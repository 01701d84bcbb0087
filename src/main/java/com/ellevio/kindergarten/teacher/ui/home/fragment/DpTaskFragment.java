/*
 * Shows a class's tasks for one status in a paged RecyclerView, loading pages through the view
 * model and appending each non-empty page. Refresh resets page to 1, and load-more requests the
 * current page. Tapping an item remembers its position and opens one of three detail screens,
 * chosen by the item's type, waiting for a result. When that result reports status 1 while this
 * list shows status 0, the remembered item is removed locally instead of reloading.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.DpTaskModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.ExpansionResultActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ExpansionThinkingActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.TaskDetailActivity;
import com.ellevio.kindergarten.teacher.ui.home.adapter.DpXtAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.DpTaskViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import density.DensityUtils;

public class DpTaskFragment extends BaseFragment implements OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private DpXtAdapter adapter;
    /**
     * The adapter holds this list instance, so rows are added and removed in place here.
     */
    private List<DpTaskModel> items = new ArrayList<>();
    private DpTaskViewModel viewModel;

    /**
     * Next page to request. It starts at 1 and advances only after a successful, non-empty page.
     */
    private int page = 1;
    private int classId;
    /**
     * Status filter, sent to the server with each request and compared against the status a detail
     * screen returns.
     */
    private int status;
    /**
     * Index of the last tapped item, which onActivityResult uses to remove that row.
     */
    private int clickedPosition;

    public static BaseFragment newInstance(int classId, int status) {
        DpTaskFragment fragment = new DpTaskFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("class_id", classId);
        bundle.putInt("status", status);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dp_task, container, false);
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        classId = getArguments().getInt("class_id", 0);
        status = getArguments().getInt("status", 0);

        viewModel = getViewModel(DpTaskViewModel.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a divider of 1 dp, converted to pixels, between rows in the dp_divider color.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1.0F),
                getResources().getColor(R.color.dp_divider, null)));
        adapter = new DpXtAdapter(R.layout.item_dp_task, items);
        adapter.setAnimationEnable(true);
        // The alpha-in animation plays only the first time each row appears, not when it scrolls
        // back into view.
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // This static setter changes the default refresh header of every SmartRefreshLayout
        // created afterwards.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white);
            return new PhoenixHeader(context);
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == 1000) {
            if (data != null) {
                int status = data.getIntExtra("status", 0);
                // Example: the tab shows status 0, and the tapped task at position 2 comes back
                // with status 1. Row 2 is dropped because the task no longer matches this tab's
                // status.
                if (this.status == 0 && status == 1) {
                    items.remove(clickedPosition);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadData();
        // Turns load-more back on after an earlier empty page disabled it.
        this.refreshLayout.setNoMoreData(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    private void loadData() {
        // Arguments are passed in the view model's order of page, classId, status, and the
        // observer joins the fragment's disposable list.
        viewModel.getDpTasks(page, classId, status, new BaseObserver<BaseModel<List<DpTaskModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<DpTaskModel>> model) {
                if (model.getCode() == 0) {

                    // Page 1 replaces the list, but only once the response arrives, so old rows
                    // show until then.
                    if (page == 1) {
                        items.clear();
                    }

                    if (model.getData().size() > 0) {
                        items.addAll(model.getData());
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                        // Page advances only here, so a failed or empty response leaves the same
                        // page to be requested again.
                        page++;
                    } else {
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        // An empty page marks the end of the data and stops load-more until the
                        // next refresh.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On a non-zero code the server message is shown and the list stays as it was.
                    ToastUtils.show(model.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The position is stored before navigating, because the result comes back later in
        // onActivityResult.
        clickedPosition = position;
        // Types 1, 2 and 3 open different detail screens with the same id and status extras. Any
        // other type is ignored, so nothing opens.
        if (items.get(position).getType() == 1) {
            Intent intent = new Intent(getActivity(), ExpansionResultActivity.class);
            intent.putExtra("id", items.get(position).getChild_exercise_id());
            intent.putExtra("status", items.get(position).getStatus());
            startActivityForResult(intent, 1000);
        } else if (items.get(position).getType() == 2) {
            Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
            intent.putExtra("id", items.get(position).getChild_exercise_id());
            intent.putExtra("status", items.get(position).getStatus());
            startActivityForResult(intent, 1000);
        } else if (items.get(position).getType() == 3) {
            Intent intent = new Intent(getActivity(), ExpansionThinkingActivity.class);
            intent.putExtra("id", items.get(position).getChild_exercise_id());
            intent.putExtra("status", items.get(position).getStatus());
            startActivityForResult(intent, 1000);
        }
    }
}
