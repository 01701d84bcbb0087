/*
 * Lets the teacher pick one exercise for a textbook. It loads the exercise list for the received
 * textbook_id through CreateXtViewModel.getWorkBooks and shows it in a two-column grid. A single
 * tap returns that exercise's id and name with result code 2000 and finishes. There is no confirm
 * step and no check box.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.WorkBookModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.SelectBookXtAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreateXtViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import density.DensityUtils;

public class SelectBookXtActivity extends BaseActivity implements OnItemClickListener {

    private TextView titleView;
    private View backView;
    private RecyclerView homeworkList;
    private SelectBookXtAdapter homeworkAdapter;
    private CreateXtViewModel viewModel;
    /**
     * Backing list shared with homeworkAdapter; each successful load replaces its contents in
     * place.
     */
    private List<WorkBookModel> homeworks = new ArrayList<>();
    /**
     * Read from the "textbook_id" extra, defaulting to 0, and used only to load the list.
     */
    private int textbookId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_book_xt;
    }

    private void findViews() {
        titleView = findViewById(R.id.back_title);
        homeworkList = findViewById(R.id.list);
        backView = findViewById(R.id.back_title_back);
        backView.setOnClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        // Two exercises per row, with 20dp white horizontal dividers.
        homeworkList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        homeworkList.addItemDecoration(new RecycleViewDivider(getContext(),
                LinearLayoutManager.HORIZONTAL,
                DensityUtils.dp2px(20),
                getResources().getColor(R.color.white, null)));
        // Items fade in only the first time they appear.
        homeworkAdapter = new SelectBookXtAdapter(R.layout.item_select_book_xt, homeworks);
        homeworkAdapter.setAnimationEnable(true);
        homeworkAdapter.setAnimationFirstOnly(true);
        homeworkAdapter.setOnItemClickListener(this);
        homeworkAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        homeworkList.setAdapter(homeworkAdapter);

        // Needs textbookId and viewModel from initViews, so initViews must run first.
        loadHomeworks();
    }

    @Override
    protected void initViews() {
        findViews();
        titleView.setText("选择练习");
        textbookId = getIntent().getIntExtra("textbook_id", 0);

        viewModel = getViewModel(CreateXtViewModel.class);
    }

    private void loadHomeworks() {
        viewModel.getWorkBooks(textbookId, new BaseObserver<BaseModel<List<WorkBookModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<WorkBookModel>> baseModel) {
                // A success code replaces the whole list at once; this screen has no paging.
                if (baseModel.getCode() == 0) {
                    homeworks.clear();
                    homeworks.addAll(baseModel.getData());
                    homeworkAdapter.notifyDataSetChanged();
                } else {
                    // On failure the server message is shown and the grid keeps its previous
                    // items.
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
        // Only the back view's id finishes the screen; the back path sets no result.
        if (id == R.id.back_title_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The tapped position indexes homeworks directly, because the adapter shows that same
        // list.
        Intent data = new Intent();
        data.putExtra("homework_id", homeworks.get(position).getId());
        data.putExtra("homework_name", homeworks.get(position).getName());
        // This uses result code 2000, unlike the 1000 of the book selection chain, so its caller
        // can tell the two results apart.
        setResult(2000, data);
        finish();
    }
}
