/*
 * Shows a paged, pull-to-refresh list of coursewares for one class, lets the teacher tick any
 * number of them, and sends the ticked ids to the server to assign them to that class. initData
 * needs initViews to have run first, because it uses the views, class id and view model that
 * initViews sets before it builds the adapter and starts the first load. coursewareList is the
 * shared state: the adapter draws it, each load result is added to it, item taps flip its selected
 * flags, and the confirm handler scans it. A successful assignment ends the screen with result
 * code 1000.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.CoursewareListModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.SelectCoursewareAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.HomeCoursewareViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import density.DensityUtils;

/**
 * 选择课件界面
 */
public class SelectCoursewareAcvitiy extends BaseActivity implements OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView confirmButton;

    private View backView;
    private View confirmView;

    /**
     * Built over the coursewareList instance itself, so every change to that list shows only after
     * a notify call on this adapter.
     */
    private SelectCoursewareAdapter adapter;

    //这是最终呈现的课件list
    private List<CoursewareListModel> coursewareList = new ArrayList<>();
    //这是筛选完成的课件list
    private List<CoursewareListModel> selectedList = new ArrayList<>();

    /**
     * Next page number to request. It starts at 1, a refresh sets it back to 1, and it goes up
     * only after a successful page that had rows.
     */
    private int page = 1;

    /**
     * Read from the "class_id" extra, and 0 when the extra is absent. It is sent with both the
     * list request and the assign request.
     */
    private int classId;

    private HomeCoursewareViewModel viewModel;

    /**
     * Comma-joined ids from the last confirm, for example "3,7,12".
     */
    private String selectedIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_courseware;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1f), getResources().getColor(R.color.color_eeeeee, null)));
        // The adapter shares coursewareList, so loads must clear and add to that list in place;
        // giving the field a new list would leave the adapter drawing the old one.
        adapter = new SelectCoursewareAdapter(R.layout.item_sel_courseware, coursewareList);
        adapter.setAnimationEnable(true);
        // With first-only set, the alpha-in animation plays the first time a row appears, not each
        // time it scrolls back into view.
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // This is a static call on SmartRefreshLayout, so the grey-on-white PhoenixHeader factory
        // it installs is a default for the class, not a setting on this one layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.color_666666, R.color.color_white);
            return new PhoenixHeader(context);
        });

        // First load; page is still 1 here, so a successful result replaces the list.
        loadCoursewares();
    }

    @Override
    protected void initViews() {
        bindViews();

        titleView.setText(R.string.select_courseware);
        confirmButton.setText(R.string.confirm);
        confirmButton.setTextColor(getColor(R.color.color_666666));
        confirmButton.setVisibility(View.VISIBLE);

        classId = getIntent().getIntExtra("class_id", 0);

        viewModel = getViewModel(HomeCoursewareViewModel.class);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Flips the selected flag on the model itself, so the choice is kept in coursewareList and
        // survives further pages being added.
        coursewareList.get(position).setSelcet(!coursewareList.get(position).isSelcet());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No page change is needed here, because page already points one past the last page that
        // returned rows.
        loadCoursewares();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Setting page to 1 makes the next successful result clear the old rows before adding.
        // Clearing the no-more-data flag right away lets load-more work again after the list had
        // reached its end.
        page = 1;
        loadCoursewares();
        this.refreshLayout.setNoMoreData(false);
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.compat_toolbar);
        ImageView backImage = findViewById(R.id.iv_title_back);
        FrameLayout backFrame = findViewById(R.id.layout_title_back_frame);
        titleView = findViewById(R.id.tv_title);
        confirmButton = findViewById(R.id.layout_title_right_button);
        RelativeLayout titleBar = findViewById(R.id.rl_title_bar);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayout contentLayout = findViewById(R.id.layout_content);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        backView = findViewById(R.id.layout_title_back_frame);
        confirmView = findViewById(R.id.layout_title_right_button);
        // Both title-bar views send their clicks to handleClick, which chooses what to do from the
        // view id.
        backView.setOnClickListener(view -> handleClick(view));
        confirmView.setOnClickListener(view -> handleClick(view));
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_back_frame:
                finish();
                break;
            case R.id.layout_title_right_button:
                // The selection is rebuilt from scratch on every confirm, so rows the teacher
                // unticked after an earlier attempt drop out.
                selectedList.clear();
                for (CoursewareListModel model : coursewareList) {
                    if (model.isSelcet()) {
                        selectedList.add(model);
                    }
                }
                // With nothing ticked, only a toast is shown; no dialog opens and no request is
                // sent.
                if (selectedList.size() == 0) {
                    ToastUtils.showToast("请先选择课件");
                    return;
                }
                // The dialog is closed again in onNext, once the server answers.
                getDialog().show();
                // 选中课件的id以逗号拼接
                StringBuffer buffer = new StringBuffer();
                // The first id is written on its own and each later id gets a leading comma, so
                // ids 3, 7 and 12 become "3,7,12" with no stray comma at either end.
                for (int i = 0; i < selectedList.size(); i++) {
                    if (i == 0) {
                        buffer.append(selectedList.get(i).getId());
                    } else {
                        buffer.append("," + selectedList.get(i).getId());
                    }
                }
                selectedIds = buffer.toString();
                viewModel.assignCoursewareToClass(selectedIds, classId, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<Object> objectBaseModel) {
                        if (getDialog() != null && getDialog().isShowing()) {
                            getDialog().dismiss();
                        }

                        // Code 0 returns result 1000 with no data and closes the screen. Any other
                        // code shows the server message and keeps the screen open with the ticks
                        // unchanged, so the teacher can try again.
                        if (objectBaseModel.getCode() == 0) {
                            setResult(1000);
                            finish();
                            ToastUtils.showToast("上传课件成功");
                        } else {
                            ToastUtils.showErrorToast(objectBaseModel.getMsg());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Requests page `page` for classId. A code of 0 with data appends the rows and advances page.
     * A code of 0 with an empty list marks the end of loading more. Any other code shows the message,
     * ends the pull and leaves the list and page unchanged.
     */
    private void loadCoursewares() {
        viewModel.getCoursewareList(classId, page, new BaseObserver<BaseModel<List<CoursewareListModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<CoursewareListModel>> listBaseModel) {
                if (listBaseModel.getCode() == 0) {
                    // The list is cleared only after a page-1 request succeeds, so a failed
                    // refresh keeps the rows that were already showing.
                    if (page == 1) {
                        coursewareList.clear();
                    }
                    if (listBaseModel.getData().size() > 0) {
                        coursewareList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                        // For example, after page 2 comes back with rows, page becomes 3, and that
                        // is what the next load-more asks for.
                        page++;
                    } else {
                        // A redraw is still needed here: when a refresh returns no rows, the list
                        // was just cleared and must be shown empty.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    ToastUtils.showErrorToast(listBaseModel.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

}
