/*
 * Shows the paged list of submissions for one assigned exercise, read from the intent along with a
 * flag that picks which detail screen opens. loadData is the single path to the server: first
 * setup, refresh, load-more, a status filter change and a positive result from a detail screen all
 * end in it, each first setting page where needed. The page, status, items and loads fields carry
 * state between these calls. The adapter wraps the same items list, so replies change the list in
 * place and then notify. Tapping a submission that is awaiting review or already reviewed opens a
 * detail screen for result, and a result of 1000 reloads from page one.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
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

import app.popup2.StatusFilterPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.WorkBookDetailModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.CreatedXtDetailAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreatedXtViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CreatedXtDetailActivity extends BaseActivity implements
        OnItemClickListener,
        OnRefreshListener,
        OnLoadMoreListener {
    /**
     * Server id of the exercise, from the "teacher_exercise_id" extra, 0 if absent.
     */
    private int exerciseId;
    /**
     * Next page to request, starting at 1. It is raised only after a non-empty successful page, so
     * a failed or empty load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Status filter sent with each request: 0 all, 1 not submitted, 2 awaiting review, 4 reviewed,
     * as set by onStatusSelected.
     */
    private int status = 0;
    /**
     * From the "is_think" extra; 1 opens ExpansionThinkingActivity on item tap, and any other
     * value opens ExpansionResultActivity.
     */
    private int isThink;
    /**
     * Counts the list requests; a reply overtaken by a later request (a new filter, a refresh) is
     * dropped.
     */
    private int loads;


    private View backView;
    private TextView titleText;
    private View filterView;
    private TextView filterText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private CreatedXtDetailAdapter adapter;

    private List<WorkBookDetailModel> items = new ArrayList<>();

    private CreatedXtViewModel viewModel;

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the current page, which loadData advanced after the last non-empty reply.
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restarting at page 1 makes loadData clear the list before adding the reply; the
        // no-more-data flag is reset right away, before the async reply arrives.
        page = 1;
        loadData();
        this.refreshLayout.setNoMoreData(false);
    }

    @Override
    public void onItemClick(@NonNull  BaseQuickAdapter adapter, @NonNull View view, int position) {
        // 只有未点评(2)和已点评(4)的作业可以打开
        if (items.get(position).getStatus() == 2 ||
                items.get(position).getStatus() == 4) {
            if (isThink == 1) {
                Intent intent = new Intent(getContext(), ExpansionThinkingActivity.class);
                intent.putExtra("id", items.get(position).getId());
                // The detail screen gets status 1 for a reviewed item (4) and 0 for one awaiting
                // review (2), so an item with status 2 opens with status 0. Request code 1000 is
                // matched in onActivityResult.
                intent.putExtra("status", items.get(position).getStatus() == 4 ? 1 : 0);
                startActivityForResult(intent, 1000);
            } else {
                Intent intent = new Intent(getContext(), ExpansionResultActivity.class);
                intent.putExtra("id", items.get(position).getId());
                intent.putExtra("status", items.get(position).getStatus() == 4 ? 1 : 0);
                startActivityForResult(intent, 1000);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_created_xt_detail;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the same items list that loadData fills, so notifyDataSetChanged alone
        // refreshes the rows.
        adapter = new CreatedXtDetailAdapter(R.layout.item_created_xt_detail, items);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Registers a static, process-wide header factory for SmartRefreshLayout, not one tied to
        // this screen's layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> buildRefreshHeader(context, layout));

        // First page load; it needs exerciseId and viewModel, which initViews sets.
        loadData();
    }

    private void loadData() {
        // Captures this request's number, and its reply is applied only if no request started
        // after it. Example: page 2 is in flight as request 3, the user picks a filter, request 4
        // starts, and request 3's reply is ignored when it arrives.
        int load = ++loads;
        viewModel.getCreatedWorkBookDetails(exerciseId, status, page, new BaseObserver<BaseModel<List<WorkBookDetailModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<WorkBookDetailModel>> model) {
                if (load != loads) {
                    return;
                }
                if (model.getCode() == 0) {
                    // Clearing inside the reply rather than before the request keeps the old rows
                    // on screen until new data is ready.
                    if (page == 1) items.clear();
                    if (model.getData().size() > 0) {
                        items.addAll(model.getData());
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                        // After page 1 returns rows, page becomes 2, so the next load-more asks
                        // for page 2.
                        page++;
                    } else {
                        // An empty reply still notifies, so a page-1 reply with no rows shows the
                        // just-cleared list as empty, and the footer switches to no more data.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On a server error page is left as is, so a retry requests the same page.
                    ToastUtils.showError(model.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        bindViews();
        titleText.setText("已布置AI课");
        // Both extras default to 0 when missing.
        exerciseId = getIntent().getIntExtra("teacher_exercise_id",0);
        isThink = getIntent().getIntExtra("is_think",0);
        viewModel = getViewModel(CreatedXtViewModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1000. The list restarts from page 1 so
        // a newly reviewed item shows its new status.
        if (requestCode == 1000 && resultCode == 1000) {
            page = 1;
            loadData();
        }
    }

    private void bindViews() {
        CompatToolbar compatToolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.back_image);
        FrameLayout backLayout = findViewById(R.id.back_layout);
        titleText = findViewById(R.id.title_text);
        TextView rightText = findViewById(R.id.right_text);
        RelativeLayout rightLayout = findViewById(R.id.right_layout);
        filterText = findViewById(R.id.filter_text);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayout filterLayout = findViewById(R.id.filter_layout);
        refreshLayout = findViewById(R.id.refresh_layout);

        // These are the same views as back_layout and filter_text above; their listeners route to
        // handleClick, which dispatches on the view id.
        backView = findViewById(R.id.back_layout);
        filterView = findViewById(R.id.filter_text);

        backView.setOnClickListener(this::onBackClick);
        filterView.setOnClickListener(this::onFilterClick);
    }

    private void onBackClick(View view) {
        handleClick(view);
    }

    private void onFilterClick(View view) {
        handleClick(view);
    }

    private static RefreshHeader buildRefreshHeader(Context context, RefreshLayout layout) {
        // Sets the layout's primary colours before the Phoenix header is created.
        layout.setPrimaryColorsId(R.color.c_3468F0, R.color.white);
        return new PhoenixHeader(context);
    }

    /**
     * Labels must match the popup's items exactly. A label other than the four known ones updates
     * the text but keeps the previous status, and the list is still reloaded from page 1.
     */
    private void onStatusSelected(String label) {
        filterText.setText(label);

        // 筛选项对应接口的状态值
        if ("全部".equals(label)) {
            this.status = 0;
        } else if ("未提交".equals(label)) {
            this.status = 1;
        } else if ("未点评".equals(label)) {
            this.status = 2;
        } else if ("已点评".equals(label)) {
            this.status = 4;
        }

        page = 1;
        loadData();
    }

    private void handleClick(View view) {
        int id = view.getId();

        if (id == R.id.back_layout) {
            finish();
            return;
        }

        if (id == R.id.filter_text) {
            StatusFilterPopup popup = new StatusFilterPopup(getContext());
            // Anchors the popup below filter_layout, aligned to its end edge; a new popup is built
            // on each tap.
            popup.showAsDropDown(findViewById(R.id.filter_layout), 0, 0, Gravity.END);
            popup.setListener(this::onStatusSelected);
        }
    }
}
