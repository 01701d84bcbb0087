/*
 * Lets a teacher manage the books of one class, read from the class_id extra, in a three-column
 * grid with pull-to-refresh and paged load-more. loadBooks fetches the page held in page. Each
 * reply it applies either replaces the list (page 1) or appends to it, and a non-empty reply
 * advances page; the loadCount counter discards replies to superseded loads. Taps toggle a book's
 * select flag and rebuild selectedBooks, which decides whether the cancel and delete buttons are
 * enabled. Delete asks for confirmation, sends the selected material ids to removeMaterials and
 * reloads from page 1, as does a result of 1000 from the add screen.
 */
package com.ellevio.kindergarten.teacher.ui.book.activity;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.BookModel;
import com.ellevio.kindergarten.teacher.ui.book.adapter.BookEditAdapter;
import com.ellevio.kindergarten.teacher.ui.book.viewmodel.BookViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import dialog.MessageDialogBuilder;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import density.DensityUtils;

public class BookEditActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView cancelText;
    private TextView deleteText;
    private SmartRefreshLayout refreshLayout;

    private BookEditAdapter adapter;
    private BookViewModel viewModel;
    private View backView;
    private View cancelView;
    private View deleteView;

    private List<BookModel> books = new ArrayList<>();
    /**
     * Books whose select flag is set, kept in grid order. It is rebuilt on every tap and emptied
     * on cancel, on a page-1 reply and after a successful delete. Its size decides whether cancel
     * and delete are enabled.
     */
    private List<BookModel> selectedBooks = new ArrayList<>();

    private int classId;
    private String selectedIds;

    /**
     * Next page to request, starting at 1. It advances only when a reply brings at least one book:
     * after pages 1 and 2 arrive with items it is 3, and an empty page 3 leaves it at 3.
     */
    private int page = 1;
    /**
     * Counts the loads sent; only the reply to the latest one is applied.
     */
    private int loadCount;
    private boolean deleted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_edit;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), DividerItemDecoration.HORIZONTAL, DensityUtils.dp2px(15.0F), getResources().getColor(R.color.color_e1e1e1, null)));
        adapter = new BookEditAdapter(R.layout.item_grid_book_edit, books);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setOnItemClickListener(this);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // setDefaultRefreshHeaderCreator is static, so it sets the header creator for
        // SmartRefreshLayout as a whole rather than for refreshLayout alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) ->
                createRefreshHeader(context, layout));

        loadBooks();
    }

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText(R.string.book_edit);

        classId = getIntent().getIntExtra("class_id", 0);

        viewModel = getViewModel(BookViewModel.class);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Toggles the tapped book, then rebuilds selectedBooks by scanning all books instead of
        // adding or removing one item, so the list keeps grid order: tapping C then A among A, B,
        // C gives [A, C].
        books.get(position).setSelect(!books.get(position).isSelect());
        adapter.notifyDataSetChanged();

        selectedBooks.clear();
        for (BookModel book : books) {
            if (book.isSelect()) {
                selectedBooks.add(book);
            }
        }

        // Both buttons are enabled exactly when at least one book is selected.
        if (selectedBooks.size() == 0) {
            deleteText.setEnabled(false);
            cancelText.setEnabled(false);
        } else {
            deleteText.setEnabled(true);
            cancelText.setEnabled(true);
        }
    }

    private void loadBooks() {
        // A reply to a load that a later one has replaced is dropped, so page is still the page
        // the applied reply was asked for.
        final int load = ++loadCount;
        viewModel.loadBooksByClass(page, classId, new BaseObserver<BaseModel<List<BookModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<BookModel>> baseModel) {
                // Example: a refresh sent while a load-more is pending raises loadCount from 1 to
                // 2, so the load-more reply, which carries load 1, is ignored.
                if (load != loadCount) {
                    return;
                }
                if (baseModel.getCode() == 0) {
                    // Only page 1 replaces the list; every later page appends to it. Its books
                    // come unselected, so the selection and its buttons start over.
                    if (page == 1) {
                        books.clear();
                        selectedBooks.clear();
                        cancelText.setEnabled(false);
                        deleteText.setEnabled(false);
                    }

                    // A non-empty page appends and advances page. An empty one still finishes the
                    // refresh and marks that no more data follows, which stops load-more until
                    // onRefresh clears that flag.
                    if (baseModel.getData().size() > 0) {
                        books.addAll(baseModel.getData());
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        page++;
                    } else {
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    // Covers an empty first page, which cleared the list and added nothing.
                    if (books.size() == 0) {
                        cancelText.setEnabled(false);
                        deleteText.setEnabled(false);
                    }
                } else {
                    // On failure page is unchanged, so the next pull or load-more asks for the
                    // same page again. Both indicators are stopped because the failed request may
                    // have come from either one.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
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
        recyclerView = findViewById(R.id.rv_grid);
        cancelText = findViewById(R.id.tv_cancel);
        deleteText = findViewById(R.id.tv_delete);
        LinearLayout ll_bottom = findViewById(R.id.ll_bottom);
        refreshLayout = findViewById(R.id.srl_refresh);
        backView = findViewById(R.id.fl_title_bar_left);
        cancelView = findViewById(R.id.tv_cancel);
        deleteView = findViewById(R.id.tv_delete);

        // Back, cancel and delete all forward to onViewClick, which tells them apart by view id.
        // The title bar's right text becomes the add button.
        backView.setOnClickListener(this::onBackClick);
        cancelView.setOnClickListener(this::onCancelClick);
        deleteView.setOnClickListener(this::onDeleteClick);
        tv_title_right.setText(R.string.book_add);
        tv_title_right.setOnClickListener(this::onViewClick);
    }

    private void onBackClick(View view) {
        onViewClick(view);
    }

    private void onCancelClick(View view) {
        onViewClick(view);
    }

    private void onDeleteClick(View view) {
        onViewClick(view);
    }

    /**
     * Called by SmartRefreshLayout when it needs a header. It sets the layout's primary colors to
     * color_theme and color_e1e1e1 and supplies a PhoenixHeader.
     */
    private static RefreshHeader createRefreshHeader(final Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.color_theme, R.color.color_e1e1e1);
        return new PhoenixHeader(context);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page before loadBooks makes the reply replace the list rather than append to
        // it.
        page = 1;
        loadBooks();
        // Re-enables load-more, which an earlier empty page turned off through
        // finishLoadMoreWithNoMoreData.
        this.refreshLayout.setNoMoreData(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the page after the last non-empty one applied, since page was advanced when
        // that reply arrived.
        loadBooks();
    }

    /**
     * The dialog's cancel button needs no action here, so the selection stays as it was.
     */
    private static void onDialogCancel(final View view) {
    }

    /**
     * Runs from the dialog's confirm button; the passed view is not used.
     */
    private void confirmDelete(final View view) {
        deleteSelected();
    }

    /**
     * Dispatches by view id. Back finishes the screen, the title bar's right button opens the add
     * screen, delete asks for confirmation first, and cancel clears every selection.
     */
    private void onViewClick(final View v) {
        int id = v.getId();

        switch (id) {
            case R.id.fl_title_bar_left: {
                finish();
                break;
            }

            case R.id.tv_delete: {
                new MessageDialogBuilder(getContext())
                                .build()
                                .setMessage("确认删除教材？")
                                .setConfirmButton(getString(R.string.delete), button -> confirmDelete(button))
                                .setCancelButton(getString(R.string.cancel), BookEditActivity::onDialogCancel)
                                .show();
                break;
            }

            case R.id.tv_title_right: {
                // BookAddActivity answers 1000 once materials were added; onActivityResult reloads.
                Intent intent = new Intent(getContext(), BookAddActivity.class);
                intent.putExtra("class_id", classId);
                startActivityForResult(intent, 1000);
                break;
            }

            case R.id.tv_cancel: {
                // Unselects every book, not only those in selectedBooks, then redraws the grid.
                selectedBooks.clear();
                deleteText.setEnabled(false);
                cancelText.setEnabled(false);
                for (BookModel book : books) {
                    book.setSelect(false);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any screen started for a result that
        // answers 1000 triggers the reload from page 1.
        if (resultCode == 1000) {
            page = 1;
            loadBooks();
        }
    }

    private void deleteSelected() {
        // The progress dialog stays up until the removeMaterials reply, whose handler dismisses it
        // on success and on failure alike.
        getDialog().show();

        // Comma-separated material ids of the selected books
        StringBuffer ids = new StringBuffer();
        // Example: selected books with material ids 7, 12 and 30 give "7,12,30".
        for (int i = 0; i < selectedBooks.size(); i ++) {
            if (i == 0) {
                ids.append(selectedBooks.get(i).getMaterial_id());
            } else {
                ids.append("," + selectedBooks.get(i).getMaterial_id());
            }
        }
        selectedIds = ids.toString();

        viewModel.removeMaterials(classId, selectedIds, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<Object> baseModel) {
                // Dismissed on every reply, before the code is checked.
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }

                // On success the selection is cleared and page is reset to 1, so the reload
                // replaces the whole list and the removed books drop out. On failure the selection
                // and buttons are kept, so the delete can be tried again.
                if (baseModel.getCode() == 0) {
                    selectedBooks.clear();
                    deleteText.setEnabled(false);
                    cancelText.setEnabled(false);
                    deleted = true;
                    page = 1;
                    loadBooks();
                    ToastUtils.showSuccess("删除成功");
                } else {
                    ToastUtils.showMessage(baseModel.getMsg());
                }
            }
        });
    }
}
