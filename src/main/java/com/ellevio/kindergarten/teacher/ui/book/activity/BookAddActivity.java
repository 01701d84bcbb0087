/*
 * Lets the user pick books from a paged, filterable grid and assign them to the class given in the
 * class_id extra. loadBooks fetches one page for the current grade and semester filters. A refresh
 * or a filter change resets pageNo to 1, while load-more asks for the next page. Tapping a book
 * toggles its select flag, and the confirm button shows only while at least one book is selected.
 * Confirm joins the selected material ids with commas and sends them; on success it sets result
 * 1000 and finishes.
 */
package com.ellevio.kindergarten.teacher.ui.book.activity;

import utils.ToastUtils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.BookModel;
import com.ellevio.kindergarten.teacher.ui.book.adapter.BookEditAdapter;
import com.ellevio.kindergarten.teacher.ui.book.viewmodel.BookViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import popup.FilterPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import density.DensityUtils;

public class BookAddActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private TextView gradeFilterView;
    private TextView semesterFilterView;
    private SmartRefreshLayout refreshLayout;
    private BookEditAdapter bookAdapter;
    private BookViewModel viewModel;
    /**
     * The adapter is built on this same list, so changes made here show after
     * notifyDataSetChanged. Each book's selection lives in its own model.
     */
    private List<BookModel> bookList = new ArrayList<>();

    /**
     * Rebuilt from bookList at each confirm.
     */
    private List<BookModel> selectBookList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1 and grows by one after each non-empty page is
     * applied.
     */
    private int pageNo = 1;
    /**
     * Counts the loads sent; only the reply to the latest one is applied.
     */
    private int loadCount;
    /**
     * A new popup is made each time the filter opens. The field keeps the latest one so that a
     * second click can close it.
     */
    private FilterPopup gradePopupWindow;

    private FilterPopup semesterPopupWindow;

    /**
     * An empty string means no filter. The first option of each list below is mapped to empty.
     */
    private String grade = "";
    private String semester = "";
    /**
     * Index 0 of each list is the option that onGradeSelected and onSemesterSelected turn into an
     * empty filter.
     */
    private List<String> gradeList = Arrays.asList("全部", "大班", "中班", "小班");
    private List<String> semesterList = Arrays.asList("全部", "上册", "下册");

    /**
     * Read from the class_id extra, and 0 when it is absent. It is used both to list books and to
     * assign them.
     */
    private int classId;

    /**
     * These point at the same views as the filter and toolbar fields. They are kept to attach
     * click listeners.
     */
    private View rl_grade;
    private View rl_semester;
    private View btn_back;
    private View btn_right;

    private TextView tv_title;

    private TextView tv_right;


    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.default_toobar);
        ImageView leftIvResource = findViewById(R.id.iv_left);
        FrameLayout leftViewContainer = findViewById(R.id.toolbar_left_view);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.toolbar_right_view);
        RelativeLayout statusBarView = findViewById(R.id.status_bar_view);

        recyclerView = findViewById(R.id.book_list);
        refreshLayout = findViewById(R.id.refreshLayout);

        gradeFilterView = findViewById(R.id.grade_filter);
        semesterFilterView = findViewById(R.id.semester_filter);

        LinearLayout filterContainer = findViewById(R.id.filter_container);

        findViewById(R.id.bottom_line);

        rl_grade = findViewById(R.id.grade_filter);
        rl_semester = findViewById(R.id.semester_filter);
        btn_back = findViewById(R.id.toolbar_left_view);
        btn_right = findViewById(R.id.toolbar_right_view);

        // All four listeners lead to onViewClicked, which branches on the view id.
        rl_grade.setOnClickListener(this::onGradeTabClick);
        rl_semester.setOnClickListener(this::onSemesterTabClick);
        btn_back.setOnClickListener(this::onBackClick);


        btn_right.setOnClickListener(this::onConfirmClick);
    }


    private void loadBooks() {
        // Page 1 replaces the list and later pages append. A reply to a load that a refresh, a
        // filter change or a later load-more has replaced is dropped, so pageNo is still the
        // page the applied reply was asked for.
        final int load = ++loadCount;
        viewModel.loadBookPage(pageNo, classId, grade, semester, new BaseObserver<BaseModel<List<BookModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<BookModel>> resultDTOBaseResult) {
                // For example, a refresh sent while the reply for load 3 is pending raises
                // loadCount to 4. The load 3 reply then fails this check and is dropped, so its
                // books never mix into the new page 1.
                if (load != loadCount) {
                    return;
                }
                if (resultDTOBaseResult.getCode() == 0) {
                    if (pageNo == 1) {
                        bookList.clear();
                    }

                    // A non-empty page advances pageNo. An empty page leaves pageNo as it is and
                    // marks no more data, so load-more stops; on page 1 it also leaves the grid
                    // empty.
                    if (resultDTOBaseResult.getData().size() > 0) {
                        bookList.addAll(resultDTOBaseResult.getData());
                        bookAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        pageNo++;
                    } else {
                        bookAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On an error code, both indicators are stopped and pageNo is left as it is,
                    // so the next load asks for the same page again.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    ToastUtils.showError(resultDTOBaseResult.getMsg());
                }
            }
        });
    }

    private String selectIds;

    private void onGradeTabClick(View view) {
        onViewClicked(view);
    }

    private void onSemesterTabClick(View view) {
        onViewClicked(view);
    }

    private void onBackClick(View view) {
        onViewClicked(view);
    }

    private void onConfirmClick(View view) {
        onViewClicked(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_add;
    }

    /**
     * Sets the layout's primary colors and returns a Phoenix header. initData registers it as
     * SmartRefreshLayout's static default, which applies to headers created after that point.
     */
    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.colorPrimary, R.color.backgroundColor);
        return new PhoenixHeader(context);
    }

    /**
     * The label shows the option as picked, including the first one, while the filter keeps an
     * empty string for it. For example, picking 中班 sets grade to 中班 and reloads from page 1.
     */
    private void onGradeSelected(String grade) {
        if (gradeList.get(0).equals(grade)) {
            this.grade = "";
        } else {
            this.grade = grade;
        }
        gradeFilterView.setText("选择年级：" + grade);
        pageNo = 1;
        loadBooks();
    }

    /**
     * Works like onGradeSelected, but for the semester filter and its label.
     */
    private void onSemesterSelected(String semester) {
        if (semesterList.get(0).equals(semester)) {
            this.semester = "";
        } else {
            this.semester = semester;
        }
        semesterFilterView.setText("选择学期：" + semester);
        pageNo = 1;
        loadBooks();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.grade_filter:
                // A click while the popup is showing closes it. Otherwise a fresh popup is made
                // and shown, replacing any earlier closed one.
                if (gradePopupWindow != null && gradePopupWindow.isShowing()) {
                    gradePopupWindow.dismiss();
                } else {
                    gradePopupWindow = new FilterPopup(getContext(), gradeList);
                    gradePopupWindow.show();
                    gradePopupWindow.setOnSelectListener(this::onGradeSelected);
                }
                break;
            case R.id.semester_filter:
                if (semesterPopupWindow != null && semesterPopupWindow.isShowing()) {
                    semesterPopupWindow.dismiss();
                } else {
                    semesterPopupWindow = new FilterPopup(getContext(), semesterList);
                    semesterPopupWindow.show();
                    semesterPopupWindow.setOnSelectListener(this::onSemesterSelected);
                }
                break;
            case R.id.toolbar_left_view:
                finish();
                break;
            case R.id.toolbar_right_view:
                // Takes the selection from bookList as it is now. A refresh or filter change
                // rebuilds that list, so books selected before it are no longer in it.
                selectBookList.clear();
                for (BookModel bookModel : bookList) {
                    if (bookModel.isSelect()) {
                        selectBookList.add(bookModel);
                    }
                }
                if (selectBookList.size() == 0) {
                    ToastUtils.showToast("请先选择教材");
                    return;
                }

                getDialog().show();


                // For example, ids 3, 7 and 9 give "3,7,9", and a single id gives no comma.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < selectBookList.size(); i++) {
                    if (i == 0) {
                        buffer.append(selectBookList.get(i).getMaterial_id());
                    } else {
                        buffer.append("," + selectBookList.get(i).getMaterial_id());
                    }
                }
                selectIds = buffer.toString();
                // Sends all the selected ids for classId in one request.
                viewModel.assignMaterials(classId, selectIds, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<Object> baseModel) {
                        // Closes the progress dialog on any answer, before checking the code.
                        if (getDialog() != null && getDialog().isShowing()) {
                            getDialog().dismiss();
                        }
                        if (baseModel.getCode() == 0) {
                            selectBookList.clear();
                            // Sets result code 1000 before finish, so the caller receives it.
                            BookAddActivity.this.setResult(1000);
                            finish();
                            ToastUtils.showToast("添加成功");
                        } else {
                            ToastUtils.showError(baseModel.getMsg());
                        }
                    }
                });
                break;
        }
    }

   /**
    * Relies on the views bound in initViews, and on the viewModel and classId it sets, which
    * loadBooks uses.
    */
   @Override
    protected void initData() {
        // Three columns, with a 15 dp divider in the background color.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), RecyclerView.HORIZONTAL, DensityUtils.dpToPx(15.0F), getResources().getColor(R.color.backgroundColor, null)));

        bookAdapter = new BookEditAdapter(R.layout.item_book_edit, bookList);
        bookAdapter.setAnimationEnable(true);
        // The alpha fade-in runs only the first time each item appears.
        bookAdapter.setAnimationFirstOnly(true);
        bookAdapter.setOnItemClickListener(this);
        bookAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);

        recyclerView.setAdapter(bookAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(BookAddActivity::createRefreshHeader);
        // The first load asks for page 1 with empty filters.
        loadBooks();
    }

    @Override
    protected void initViews() {
           bindViews();
        tv_title.setText("添加教材");
        tv_right.setText(R.string.ok);
        tv_right.setTextColor(getColor(R.color.colorPrimary));
        // INVISIBLE keeps the button's space while hiding it, until onItemClick finds a selected
        // book.
        tv_right.setVisibility(View.INVISIBLE);

        classId = getIntent().getIntExtra("class_id", 0);
        viewModel = getViewModel(BookViewModel.class);
    }

    /**
     * Toggles the tapped book, then scans the whole list. For example, unselecting one of two
     * selected books keeps confirm visible, and unselecting the last one hides it.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        bookList.get(position).setSelect(!bookList.get(position).isSelect());
        adapter.notifyDataSetChanged();

        boolean isSelect = false;
        for (BookModel bookModel : bookList) {
            if (bookModel.isSelect()) {
                isSelect = true;
                break;
            }
        }
        if (isSelect) {
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for pageNo as the last applied reply left it, which is the page after the last
     * non-empty one.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadBooks();
    }

    /**
     * Resets paging and clears the no-more-data state that an empty page set, so load-more works
     * again. That state is cleared right after the request is sent, before its reply arrives.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNo = 1;
        loadBooks();
        this.refreshLayout.setNoMoreData(false);
    }
}
