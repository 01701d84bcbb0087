/*
 * Fills a detail screen for one teaching material from the launching Intent's extras and one
 * network request. initViews binds the views, reads material_id, name, cover_path, grade and
 * semester, shows the header and creates the BookViewModel. initData then builds the two-column
 * grid and calls loadTextbooks, so it must run after initViews, which assigns the views and view
 * model that initData uses. loadTextbooks refills the textbooks list when a reply has code 0, and
 * onItemClick reads that same list by position to pick the file to open.
 */
package com.ellevio.kindergarten.teacher.ui.book.activity;

import utils.ToastUtils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.TextbookModel;
import com.ellevio.kindergarten.teacher.ui.book.adapter.BookDetailAdapter;
import com.ellevio.kindergarten.teacher.ui.book.viewmodel.BookViewModel;
import com.ellevio.kindergarten.teacher.ui.webview.UniversalWebViewActivity;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import density.DensityUtils;

/**
 * Shows one teaching material's cover, name, grade and semester above a two-column grid of its
 * textbooks. Tapping a textbook opens its file path in UniversalWebViewActivity.
 */
public class BookDetailActivity extends BaseActivity implements OnItemClickListener {

    private RecyclerView recyclerView;
    private BookDetailAdapter adapter;
    private TextView titleView;
    private TextView nameView;
    private TextView gradeSemesterView;
    private ImageView coverView;

    private BookViewModel viewModel;
    private View backView;

    /**
     * Backing list for the grid. loadTextbooks changes it in place and onItemClick reads it by
     * position.
     */
    private List<TextbookModel> textbooks = new ArrayList<>();

    /**
     * Defaults to 0 when the Intent has no material_id extra; this is the id sent to
     * loadMaterialTextbooks.
     */
    private int materialId;
    private String materialName;
    private String coverPath;
    private String grade;
    private String semester;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initData() {
        // Two columns, so textbooks at positions 0 and 1 share the first row, 2 and 3 the second,
        // and so on.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), DividerItemDecoration.HORIZONTAL, DensityUtils.dp2px(20.0F), getColor(R.color.color_e1e1e1)));
        adapter = new BookDetailAdapter(R.layout.item_grid_book, textbooks);
        adapter.setAnimationEnable(true);
        // With first-only set, the alpha fade-in plays only the first time an item appears, not
        // each time a row is rebound while scrolling.
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Requested last, after the adapter is assigned and attached, so the reply's
        // notifyDataSetChanged always has an adapter to notify.
        loadTextbooks();
    }

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText("教材详情");

        materialId = getIntent().getIntExtra("material_id", 0);
        materialName = getIntent().getStringExtra("name");
        coverPath = getIntent().getStringExtra("cover_path");
        grade = getIntent().getStringExtra("grade");
        semester = getIntent().getStringExtra("semester");

        // coverPath is treated as a path and appended to the server address, not used as a full
        // address.
        Glide.with(getContext()).load(ApiService.getHost() + coverPath).into(coverView);

        // With grade "Grade 2" and semester "Fall" this shows "Grade 2 Fall".
        gradeSemesterView.setText(grade + " " + semester);
        nameView.setText(materialName);

        // Created here, before initData calls loadTextbooks, which needs it.
        viewModel = getViewModel(BookViewModel.class);
    }

    private void loadTextbooks() {
        viewModel.loadMaterialTextbooks(materialId, new BaseObserver<BaseModel<List<TextbookModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<TextbookModel>> baseModel) {
                // A code of 0 marks success, and the old items are cleared first so a repeat load
                // replaces rather than duplicates them. Any other code leaves the grid as it was
                // and shows the server message.
                if (baseModel.getCode() == 0) {
                    textbooks.clear();
                    textbooks.addAll(baseModel.getData());
                    adapter.notifyDataSetChanged();
                } else {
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
        coverView = findViewById(R.id.iv_book_cover);
        nameView = findViewById(R.id.tv_book_name);
        gradeSemesterView = findViewById(R.id.tv_grade_semester);
        recyclerView = findViewById(R.id.rv_grid);
        backView = findViewById(R.id.fl_title_bar_left);

        // backView is the fl_title_bar_left frame, so tapping the title bar's left area finishes
        // the screen through onBackClick and closeActivity.
        backView.setOnClickListener(v -> this.onBackClick(v));
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // position indexes textbooks directly, so the grid's item order must match that list. The
        // tapped item's file path is handed to UniversalWebViewActivity.go.
        UniversalWebViewActivity.go(textbooks.get(position).getFile_path(), getContext());
    }

    private void onBackClick(View view) {
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }
}
