/*
 * Lists one class's created exercise books in an expandable list, grouped by date and loaded page
 * by page through the view model. Refreshing, or a 1000/1000 result from the revoke screen, resets
 * page to 1 and lastDate to empty before reloading. Load-more requests the current page. A
 * successful non-empty page appends its groups, merges any group whose date equals the previous
 * group's, advances page, and expands every group. A child with a positive countdown opens the
 * revoke screen for a result, and any other child opens the read-only detail screen.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.WorkBookCreatedModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatedRevokeActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatedXtDetailActivity;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreatedXtViewModel;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import adapter.WorkBookAdapter;

public class CreatedXtFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, ExpandableListView.OnChildClickListener {
    private ExpandableListView groupListView;
    private SmartRefreshLayout refreshLayout;
    private WorkBookAdapter workBookAdapter;
    private CreatedXtViewModel viewModel;
    /**
     * The adapter and the response code share this one list instance, so it is always edited in
     * place.
     */
    private List<WorkBookCreatedModel> workBooks = new ArrayList<>();
    /**
     * Next page to fetch. It advances only when a successful response carries at least one group.
     */
    private int page = 1;
    private int classId;
    /**
     * Date of the last group appended, or empty when no group has been added since the last reset.
     */
    private String lastDate = "";

    public static BaseFragment newInstance(int classId) {
        BaseFragment fragment = new CreatedXtFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("class_id", classId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_created_xt, container, false);
    }

    @Override
    protected void initViews(View view) {
        groupListView = view.findViewById(R.id.lv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        LinearLayout ll = view.findViewById(R.id.ll);

        // Without a default argument, getInt still yields 0 when the key is missing, but the
        // arguments themselves must have been set by newInstance.
        classId = getArguments().getInt("class_id");

        viewModel = getViewModel(CreatedXtViewModel.class);
    }

    @Override
    protected void initData() {
        // The adapter receives classId as well as the shared list.
        workBookAdapter = new WorkBookAdapter(getContext(), workBooks, classId);
        groupListView.setGroupIndicator(null);
        groupListView.setAdapter(workBookAdapter);
        // Group clicks are consumed, so tapping a header never collapses its group.
        groupListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        groupListView.setOnChildClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // This is a static call that sets the default header for SmartRefreshLayouts created from
        // then on.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white);
            return new PhoenixHeader(context);
        });

        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 is the request code used for the revoke screen, and result 1000 causes a full
        // reload from page 1.
        if (requestCode == 1000 && resultCode == 1000) {
            lastDate = "";
            page = 1;
            loadData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        lastDate = "";
        page = 1;
        loadData();
        // Clears a no-more-data state left by an earlier empty page, so load-more works again.
        this.refreshLayout.setNoMoreData(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    private void loadData() {
        viewModel.getCreatedWorkBooks(classId, page, new BaseObserver<BaseModel<List<WorkBookCreatedModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<WorkBookCreatedModel>> model) {
                if (model.getCode() == 0) {

                    List<WorkBookCreatedModel> datas = model.getData();

                    // Clearing waits for the page-1 response, so existing rows remain on screen
                    // until new data replaces them.
                    if (page == 1) {
                        workBooks.clear();
                    }

                    if (datas.size() > 0) {
                        // A group continuing the previous page's last date is merged into it
                        for (int i = 0; i < datas.size(); i++) {
                            // Example: the list ends with a group dated D, and the next page
                            // returns D then E. D's children append to the existing group, E is
                            // added, and lastDate becomes E.
                            if (lastDate.equals(datas.get(i).getDate())) {
                                // This guard covers a match while the list is empty, in which case
                                // the group is simply added.
                                if (workBooks.size() > 0) {
                                    workBooks.get(workBooks.size() - 1).getList().addAll(datas.get(i).getList());
                                } else {
                                    workBooks.add(datas.get(i));
                                }
                            } else {
                                workBooks.add(datas.get(i));
                            }

                            lastDate = datas.get(i).getDate();
                        }

                        page++;
                        workBookAdapter.notifyDataSetChanged();
                        // Each group is expanded again after notifying, because new groups would
                        // otherwise start collapsed.
                        for (int i = 0; i < workBooks.size(); i++) {
                            groupListView.expandGroup(i);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                    } else {
                        workBookAdapter.notifyDataSetChanged();
                        for (int i = 0; i < workBooks.size(); i++) {
                            groupListView.expandGroup(i);
                        }
                        refreshLayout.finishRefresh();
                        // No data on this page stops further load-more calls until the next
                        // refresh.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On failure the server message is shown, and page, lastDate and the list keep
                    // their values.
                    ToastUtils.show(model.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A positive countdown sends only the exercise id to the revoke screen and waits for its
        // result. Otherwise the detail screen also receives the is_think value and returns
        // nothing.
        if (workBooks.get(groupPosition).getList().get(childPosition).getCountDown() > 0) {
            Intent intent = new Intent(getContext(), CreatedRevokeActivity.class);
            intent.putExtra("teacher_exercise_id", workBooks.get(groupPosition).getList().get(childPosition).getId());
            startActivityForResult(intent, 1000);
        } else {
            Intent intent = new Intent(getContext(), CreatedXtDetailActivity.class);
            intent.putExtra("is_think", workBooks.get(groupPosition).getList().get(childPosition).getIs_think());
            intent.putExtra("teacher_exercise_id", workBooks.get(groupPosition).getList().get(childPosition).getId());
            startActivity(intent);
        }

        // Returning false lets ExpandableListView treat the click as not handled.
        return false;
    }
}
