/*
 * Shows a class's books in a three-column grid that is filled page by page from
 * CreateXtViewModel.getBooks, with pull to refresh and load more. pageNumber is the shared paging
 * state: refresh resets it to 1, and each non-empty page moves it forward. Tapping a book opens
 * SelectBookContentActivity with request code 1000. When result code 1000 comes back from that
 * chain of screens, this screen passes the same intent on to its own caller and finishes, so the
 * final selection climbs back through every screen.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.BookModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.SelectBookAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreateXtViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import density.DensityUtils;

public class SelectBookAcvitiy extends BaseActivity implements OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private ImageView coverImage;
    private TextView titleView;
    private View backView;
    private RecyclerView bookList;
    private SmartRefreshLayout refreshLayout;

    private CreateXtViewModel viewModel;
    /**
     * Backing list shared with bookAdapter; it is changed in place and then the adapter is
     * notified.
     */
    private List<BookModel> books = new ArrayList<>();
    private SelectBookAdapter bookAdapter;
    /**
     * One-based page to request next. A response to page 1 replaces the list, and any later page
     * is appended.
     */
    private int pageNumber = 1;
    /**
     * Read from the "class_id" extra, defaulting to 0, and sent with every page request.
     */
    private int classId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_book;
    }

    private void findViews() {
        coverImage = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.back_title);
        bookList = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh_layout);
        backView = findViewById(R.id.back_title_back);
        backView.setOnClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        // Three books per row.
        bookList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Horizontal dividers 15dp thick, drawn in white.
        bookList.addItemDecoration(new RecycleViewDivider(getContext(),
                LinearLayoutManager.HORIZONTAL,
                DensityUtils.dp2px(15),
                getResources().getColor(R.color.white, null)));
        bookAdapter = new SelectBookAdapter(R.layout.item_select_book, books);
        // Items fade in only the first time they appear, not again when recycled.
        bookAdapter.setAnimationEnable(true);
        bookAdapter.setAnimationFirstOnly(true);
        bookAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        bookAdapter.setOnItemClickListener(this);
        bookList.setAdapter(bookAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // This creator is set on the SmartRefreshLayout class, not on this layout, so it applies
        // to any refresh layout that builds its default header afterwards.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return createRefreshHeader(context, layout);
        });

        loadBooks();
    }

    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // Sets the layout's primary and accent colours before returning the PhoenixHeader.
        layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white);
        return new PhoenixHeader(context);
    }

    @Override
    protected void initViews() {
        findViews();
        titleView.setText("选择AI教材");
        classId = getIntent().getIntExtra("class_id", 0);

        // loadBooks in initData uses viewModel and classId, so initViews must run first.
        viewModel = getViewModel(CreateXtViewModel.class);

        coverImage.setImageResource(R.mipmap.select_book_cover);
        titleView.setTextColor(getColor(R.color.white));
    }



    private void loadBooks() {
        // The observer is registered with the activity's disposable list; only onNext is handled
        // here.
        viewModel.getBooks(pageNumber, classId, new BaseObserver<BaseModel<List<BookModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<BookModel>> baseModel) {
                // Code 0 means success; any other code shows the server message.
                if (baseModel.getCode() == 0) {
                    // A response for page 1 clears the list, so a refresh replaces the old books
                    // instead of appending to them.
                    if (pageNumber == 1) {
                        books.clear();
                    }

                    // For example, page 1 returns 12 books: the list then holds 12 and pageNumber
                    // becomes 2. If page 2 returns none, load more ends with no more data and
                    // pageNumber stays at 2.
                    if (baseModel.getData().size() > 0) {
                        books.addAll(baseModel.getData());
                        bookAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A non-empty page re-enables load more in case an earlier empty page had
                        // disabled it.
                        refreshLayout.setNoMoreData(false);
                        pageNumber++;
                    } else {
                        bookAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On failure both indicators stop and pageNumber is unchanged, so the next
                    // load more asks for the same page again.
                    ToastUtils.showMessage(baseModel.getMsg());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void onBackClick(View view) {
        goBack();
    }

    private void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the selection made in the following screens back to the caller
        if (requestCode == 1000 && resultCode == 1000) {
            setResult(1000, data);
            finish();

        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        Intent intent = new Intent(getContext(), SelectBookContentActivity.class);
        // The next screen needs course_id, material_id and material_name from the tapped book.
        intent.putExtra("course_id", books.get(position).getCourse_id());
        intent.putExtra("material_id", books.get(position).getMaterial_id());
        intent.putExtra("material_name", books.get(position).getName());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadBooks();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restarting at page 1 makes the response replace the list.
        pageNumber = 1;
        loadBooks();
        // Clears any no-more-data state left by an earlier empty page so load more works again.
        this.refreshLayout.setNoMoreData(false);
    }
}
