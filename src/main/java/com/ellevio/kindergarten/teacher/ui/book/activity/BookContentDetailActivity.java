/*
 * Lists the textbooks of one material in a two-column grid, and opens BookExpansionDetailActivity
 * for a tapped textbook. The material's id and name come from the material_id and name extras read
 * in initViews. initData sets up the grid and adapter over the textbooks list and makes one
 * request. A successful reply replaces the list's contents.
 */
package com.ellevio.kindergarten.teacher.ui.book.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.TextbookModel;
import com.ellevio.kindergarten.teacher.ui.book.adapter.BookContentDetailAdapter;
import com.ellevio.kindergarten.teacher.ui.book.viewmodel.BookViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import density.DensityUtils;

public class BookContentDetailActivity extends BaseActivity implements  OnItemClickListener {

    /**
     * The adapter is built on this list. loadTextbooks refills it in place and then notifies the
     * adapter.
     */
    private List<TextbookModel> textbooks = new ArrayList<>();

    private BookContentDetailAdapter adapter;
    private RecyclerView recyclerView;
    private BookViewModel viewModel;

    /**
     * 0 when the material_id extra is missing, and sent as it is.
     */
    private int materialId;

    private View btn_back;
    private TextView tv_title;

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.default_toobar);
        ImageView leftIvResource = findViewById(R.id.iv_left);
        FrameLayout leftViewContainer = findViewById(R.id.toolbar_left_view);
        tv_title = findViewById(R.id.tv_title);
        TextView rightTextView = findViewById(R.id.toolbar_right_view);
        RelativeLayout statusBarView = findViewById(R.id.status_bar_view);

        recyclerView = findViewById(R.id.book_list);
        btn_back = findViewById(R.id.toolbar_left_view);
        // Back goes through onBackClick to finishActivity, which only finishes.
        btn_back.setOnClickListener(this::onBackClick);
    }

    /**
     * A single request with no paging. A success replaces every item, while an error keeps the
     * current items and shows the server's message.
     */
    private void loadTextbooks() {
        viewModel.loadMaterialTextbooks(materialId, new BaseObserver<BaseModel<List<TextbookModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<TextbookModel>> resultDTOBaseResult) {
                if (resultDTOBaseResult.getCode() == 0) {
                    textbooks.clear();
                    textbooks.addAll(resultDTOBaseResult.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showError(resultDTOBaseResult.getMsg());
                }
            }
        });
    }

    private void onBackClick(View view) {
      finishActivity();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_textbook_list;
    }

    private void finishActivity() {
        finish();
    }

    @Override
    protected void initData() {
        // Two columns with a 20 dp divider. The orientation argument 0 equals
        // RecyclerView.HORIZONTAL.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 0, DensityUtils.dpToPx(20.0F), getColor(R.color.backgroundColor)));

        adapter = new BookContentDetailAdapter(R.layout.item_book_content_detail, textbooks);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        loadTextbooks();
    }

    @Override
    protected void initViews() {
          bindViews();
        materialId = getIntent().getIntExtra("material_id", 0);
        String materialName = getIntent().getStringExtra("name");
        tv_title.setText(materialName);
        viewModel = getViewModel(BookViewModel.class);
    }

    /**
     * Passes the tapped textbook's id and name as textbook_id and textbook_name. The position
     * indexes the same list the adapter shows.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        Intent intent = new Intent(getContext(), BookExpansionDetailActivity.class);
        intent.putExtra("textbook_id", textbooks.get(position).getId());
        intent.putExtra("textbook_name",textbooks.get(position).getName());
        startActivity(intent);
    }
}
