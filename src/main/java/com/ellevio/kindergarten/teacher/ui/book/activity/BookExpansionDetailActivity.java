/*
 * Fills a textbook content screen from the textbook_id and textbook_name extras. initViews binds
 * the views, titles the screen with the name and creates the view model. initData then sets up
 * both grids and calls loadDetail, so it depends on initViews having run first. loadDetail makes
 * one loadBookExpansion request whose reply fills textBooks and homeWorks together, and each
 * grid's click handler reads its own list by position.
 */
package com.ellevio.kindergarten.teacher.ui.book.activity;

import utils.ToastUtils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.BookExpansionModel;
import com.ellevio.kindergarten.teacher.ui.book.adapter.BookContentExpansionAdapter;
import com.ellevio.kindergarten.teacher.ui.book.adapter.BookContentTextAdapter;
import com.ellevio.kindergarten.teacher.ui.book.viewmodel.BookViewModel;
import com.ellevio.kindergarten.teacher.ui.webview.UniversalWebViewActivity;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import density.DensityUtils;

/**
 * Shows one textbook's content as two two-column grids, one of textbook files and one of homework
 * files, both filled from a single request. Tapping an item opens its file path in
 * UniversalWebViewActivity.
 */
public class BookExpansionDetailActivity extends BaseActivity {

    private RecyclerView textbookRecycler;
    private RecyclerView homeworkRecycler;
    private TextView titleView;

    private BookContentTextAdapter textAdapter;
    private BookContentExpansionAdapter homeworkAdapter;
    private BookViewModel viewModel;
    private View backView;

    /**
     * Backing lists for the two grids. Each click handler indexes only its own list, so a position
     * from one grid never reaches the other list.
     */
    private List<BookExpansionModel.TextBookDataBean> textBooks = new ArrayList<>();
    private List<BookExpansionModel.HomeWorkDataBean> homeWorks = new ArrayList<>();

    /**
     * Defaults to 0 when the Intent has no textbook_id extra; it is sent as is to
     * loadBookExpansion.
     */
    private int textbookId;
    private String textbookName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_expansion_detail;
    }

    @Override
    protected void initData() {
        // Both grids use two columns and the same divider size and color; only their lists,
        // adapters and click handlers differ.
        textbookRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        textbookRecycler.addItemDecoration(new RecycleViewDivider(getContext(), DividerItemDecoration.HORIZONTAL, DensityUtils.dp2px(20.0F), getResources().getColor(R.color.color_e1e1e1, null)));
        textAdapter = new BookContentTextAdapter(R.layout.item_grid_book_content_text, textBooks);
        textAdapter.setAnimationEnable(true);
        textAdapter.setAnimationFirstOnly(true);
        textAdapter.setOnItemClickListener(this::onTextbookItemClick);
        textAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        textbookRecycler.setAdapter(textAdapter);

        homeworkRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        homeworkRecycler.addItemDecoration(new RecycleViewDivider(getContext(), DividerItemDecoration.HORIZONTAL, DensityUtils.dp2px(20.0F), getResources().getColor(R.color.color_e1e1e1, null)));
        // The homework adapter is given the same item layout as the textbook adapter, so cells in
        // both grids share one layout.
        homeworkAdapter = new BookContentExpansionAdapter(R.layout.item_grid_book_content_text, homeWorks);
        homeworkAdapter.setAnimationEnable(true);
        homeworkAdapter.setAnimationFirstOnly(true);
        homeworkAdapter.setOnItemClickListener(this::onHomeworkItemClick);
        homeworkAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        homeworkRecycler.setAdapter(homeworkAdapter);

        // Called last, once both adapters are assigned and attached, because its reply notifies
        // both.
        loadDetail();
    }

    @Override
    protected void initViews() {
        bindViews();

        textbookId = getIntent().getIntExtra("textbook_id", 0);
        textbookName = getIntent().getStringExtra("textbook_name");
        titleView.setText(textbookName);

        viewModel = getViewModel(BookViewModel.class);
    }

    private void loadDetail() {
        viewModel.loadBookExpansion(textbookId, new BaseObserver<BaseModel<BookExpansionModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<BookExpansionModel> baseModel) {
                if (baseModel.getCode() == 0) {
                    // Both lists are emptied before refilling, so a repeat load replaces rather
                    // than duplicates items. Both adapters are then notified, since both lists
                    // changed.
                    textBooks.clear();
                    homeWorks.clear();

                    textBooks.addAll(baseModel.getData().getTextBookData());
                    homeWorks.addAll(baseModel.getData().getHomeWorkData());

                    textAdapter.notifyDataSetChanged();
                    homeworkAdapter.notifyDataSetChanged();
                } else {
                    // On a non-zero code neither list is touched, so both grids keep what they
                    // showed.
                    ToastUtils.showMessage(baseModel.getMsg());
                }
            }
        });
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView iv_title_bar_left = findViewById(R.id.iv_title_bar_left);
        FrameLayout fl_title_bar_left = findViewById(R.id.fl_title_bar_left);
        titleView = findViewById(R.id.tv_title);
        TextView tv_title_right = findViewById(R.id.tv_title_right);
        RelativeLayout rl_title_bar = findViewById(R.id.rl_title_bar);
        LinearLayout ll_textbook = findViewById(R.id.ll_textbook);
        textbookRecycler = findViewById(R.id.rv_textbooks);
        LinearLayout ll_homework = findViewById(R.id.ll_homework);
        homeworkRecycler = findViewById(R.id.rv_homework);
        backView = findViewById(R.id.fl_title_bar_left);

        backView.setOnClickListener(this::onBackViewClick);
    }

    private void onBackViewClick(View view) {
        handleBackClick(view);
    }

    private void handleBackClick(View v) {
        // backView is fl_title_bar_left, so this check passes for the only view wired to this
        // handler.
        if (v.getId() == R.id.fl_title_bar_left) {
            finish();
        }
    }

    private void onTextbookItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes textBooks, so the textbook grid's order must match that list.
        UniversalWebViewActivity.go(textBooks.get(position).getFile_path(), getContext());
    }

    private void onHomeworkItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Works like onTextbookItemClick, but reads homeWorks, the homework grid's list.
        UniversalWebViewActivity.go(homeWorks.get(position).getFile_path(), getContext());
    }
}
