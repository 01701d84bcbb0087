/*
 * Second step of the book selection. It receives course_id, material_id and material_name, loads
 * the units of that material through CreateXtViewModel.getTextbooks, and shows them in a
 * two-column grid. Tapping a unit opens SelectBookExpansionActivity with request code 1000,
 * passing along the course id. When result code 1000 comes back, it hands the same intent to its
 * caller and finishes, which lets the selection reach the book screen.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.TextbookModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.SelectBookContentAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreateXtViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import density.DensityUtils;

public class SelectBookContentActivity extends BaseActivity implements OnItemClickListener {

    private TextView titleView;
    private View backView;
    private RecyclerView contentList;
    private SelectBookContentAdapter contentAdapter;

    /**
     * Backing list shared with contentAdapter; each successful load replaces its contents in
     * place.
     */
    private List<TextbookModel> textbooks = new ArrayList<>();
    private CreateXtViewModel viewModel;

    /**
     * Carried over from the book screen and only passed on to the next screen.
     */
    private int courseId;
    /**
     * Identifies which material's units are loaded; 0 if the extra is missing.
     */
    private int materialId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_book_content;
    }

    private void findViews() {
        titleView = findViewById(R.id.back_title);
        contentList = findViewById(R.id.list);
        backView = findViewById(R.id.back_title_back);
        backView.setOnClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        // Two units per row, with 20dp white horizontal dividers.
        contentList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        contentList.addItemDecoration(new RecycleViewDivider(getContext(),
                LinearLayoutManager.HORIZONTAL,
                DensityUtils.dp2px(20),
                getResources().getColor(R.color.white, null)));
        contentAdapter = new SelectBookContentAdapter(R.layout.item_select_book_content, textbooks);
        contentAdapter.setAnimationEnable(true);
        contentAdapter.setAnimationFirstOnly(true);
        contentAdapter.setOnItemClickListener(this);
        contentAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        contentList.setAdapter(contentAdapter);

        // Depends on materialId and viewModel from initViews, so initViews must have run first.
        loadTextbooks();
    }

    @Override
    protected void initViews() {
        findViews();
        titleView.setText("选择单元");
        courseId = getIntent().getIntExtra("course_id", 0);
        materialId = getIntent().getIntExtra("material_id", 0);
        String materialName = getIntent().getStringExtra("material_name");

        // Shared view model type that also serves the book and expansion screens.
        viewModel = getViewModel(CreateXtViewModel.class);
    }

    private void loadTextbooks() {
        viewModel.getTextbooks(materialId, new BaseObserver<BaseModel<List<TextbookModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<TextbookModel>> baseModel) {
                // A success code replaces the whole list in one load; this screen has no paging.
                if (baseModel.getCode() == 0) {
                    textbooks.clear();
                    textbooks.addAll(baseModel.getData());
                    contentAdapter.notifyDataSetChanged();
                } else {
                    // On failure the list keeps whatever it already showed.
                    ToastUtils.showMessage(baseModel.getMsg());
                }
            }
        });
    }

    private void onBackClick(View view) {
        handleBack(view);
    }

    private void handleBack(View view) {
        int id = view.getId();
        // Only the back view's id closes the screen.
        if (id == R.id.back_title_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the selection made in the following screen back to the caller
        if (requestCode == 1000 && resultCode == 1000) {
            setResult(1000, data);
            finish();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        Intent intent = new Intent(getContext(), SelectBookExpansionActivity.class);
        // courseId comes from the book screen and goes back, unchanged, inside the final result.
        intent.putExtra("course_id", courseId);
        // The unit's id becomes textbook_id, which the next screen uses to load its lists.
        intent.putExtra("textbook_id", textbooks.get(position).getId());
        intent.putExtra("textbook_name", textbooks.get(position).getName());
        startActivityForResult(intent, 1000);
    }
}
