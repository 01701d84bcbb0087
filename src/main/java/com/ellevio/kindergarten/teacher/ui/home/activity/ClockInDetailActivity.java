/*
 * Shows a paged list of clock-in records for one task and one child, and lets the teacher open a
 * child's profile or comment on a record. initViews binds the views and reads the task and child
 * ids from the intent; it must run before initData, which needs the bound RecyclerView and those
 * ids to build the adapter and make the first loadData call. A comment saved in
 * SubmitCommentActivity is written into the tapped row and sets isChange. Leaving by back press or
 * by the toolbar back button then returns result 2000 to the caller.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClockInDetailModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.ClockInDetailAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreatedTaskChildViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ClockInDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener {

    private int childId;
    /**
     * Row last tapped. onActivityResult writes the returned status and text into this row, so it
     * has to still point at the same record when the comment screen returns.
     */
    private int clickedPosition;
    private View backView;
    private TextView title;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ClockInDetailAdapter adapter;
    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and grows only after a
     * non-empty page arrives. For example, after pages 1 and 2 have loaded it is 3.
     */
    private int page = 1;
    private List<ClockInDetailModel> dataList = new ArrayList<>();
    private CreatedTaskChildViewModel viewModel;
    private int taskId;

    /**
     * Set once any comment result has been applied to a row; it decides whether result 2000 is
     * sent back on leaving.
     */
    private boolean isChange = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clock_in_detail;
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(CreatedTaskChildViewModel.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClockInDetailAdapter(R.layout.item_clock_detail, dataList);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        // Only taps on these two child views reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.submit_child_comment, R.id.child_header);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Loading more is switched off here, so after the first load new data is requested only by
        // a pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        // This is a static default set on the SmartRefreshLayout class, not on this layout
        // instance. It gives a phoenix header in the primary and white colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white);
            return new PhoenixHeader(context);
        });
        loadData();
    }


    @Override
    protected void initViews() {
        bindViews();
        title.setText("活动详情");
        taskId = getIntent().getIntExtra("id", 0);
        childId = getIntent().getIntExtra("child_id", 0);
    }

    private void loadData() {
        viewModel.getClockInRecords(taskId, childId, page, new BaseObserver<BaseModel<List<ClockInDetailModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<ClockInDetailModel>> listBaseModel) {
                if (listBaseModel.getCode() == 0) {
                    // Page 1 replaces the list; later pages are appended to it.
                    if (page == 1) {
                        dataList.clear();
                    }
                    // A non-empty page is appended and advances page. An empty one leaves page as
                    // it is, so the next request asks for the same page again, and it marks that
                    // there is no more data. A refresh that returns nothing therefore leaves an
                    // empty list.
                    if (listBaseModel.getData().size() > 0) {
                        dataList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                        page++;
                    } else {
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On a non-zero code the server message is shown and the pull ends; the list and
                    // page stay as they were.
                    ToastUtils.showMsg(listBaseModel.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 together with result code 1000 is handled; any other result is
        // ignored. A missing status extra reads as 0.
        if (requestCode == 1000 && resultCode == 1000) {
            if (data != null) {
                isChange = true;
                int status = data.getIntExtra("status", 0);
                String text = data.getStringExtra("text");
                // Edits the record in place at the position stored by onItemChildClick before the
                // comment screen was started.
                dataList.get(clickedPosition).setStatus(status);
                dataList.get(clickedPosition).setRemark_text(text);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A result is set only if a comment changed something; otherwise the caller gets no result
        // code from this screen.
        if (isChange) {
            setResult(2000);
        }
        finish();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        // Stored for both kinds of tap, but only the comment path comes back with a result that
        // uses it.
        clickedPosition = position;
        if (view.getId() == R.id.child_header) {
            Intent intent = new Intent(getContext(), ChildInfoActivity.class);
            intent.putExtra("child_id", dataList.get(position).getChild_id());
            startActivity(intent);
        } else if (view.getId() == R.id.submit_child_comment) {
            Intent intent = new Intent(getContext(), SubmitCommentActivity.class);
            // Sends the record's clock_id and current status. Request code 1000 matches the check
            // in onActivityResult.
            intent.putExtra("id", dataList.get(position).getClock_id());
            intent.putExtra("status", dataList.get(position).getStatus());
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Page is reset before loadData so that the response clears the list. setNoMoreData(false)
        // lets loading resume after an earlier empty page.
        page = 1;
        loadData();
        refreshLayout.setNoMoreData(false);
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView logo = findViewById(R.id.logo);
        FrameLayout back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        TextView rankBtn = findViewById(R.id.rank_btn);
        RelativeLayout content = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.refresh_layout);

        backView = findViewById(R.id.back);
        // The toolbar back button goes through finishWithResult, which sends the same result as
        // onBackPressed.
        backView.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        finishWithResult();
    }

    private void finishWithResult() {
        if (isChange) {
            setResult(2000);
        }
        finish();
    }
}
