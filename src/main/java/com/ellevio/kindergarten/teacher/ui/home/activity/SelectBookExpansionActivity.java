/*
 * Last step of the book selection. For the received textbook_id it loads two lists, textbooks and
 * homework, and shows each in its own two-column grid. Tapping an item's check box makes that item
 * the only selected one in its list. Tapping elsewhere on an item opens the item's file_path in
 * UniversalWebViewActivity. Confirm needs one selection in each list, then returns course,
 * material, textbook and homework ids and names with result code 1000 and finishes; the earlier
 * screens pass this result back up.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.SelectBookExpansionModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.SelectBookContentExpansionAdapter;
import com.ellevio.kindergarten.teacher.ui.home.adapter.SelectBookContentTextAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CreateXtViewModel;
import com.ellevio.kindergarten.teacher.ui.webview.UniversalWebViewActivity;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import density.DensityUtils;

public class SelectBookExpansionActivity extends BaseActivity {

    private TextView titleView;
    private View backView;
    private View confirmButton;
    private RecyclerView textbookList;
    private RecyclerView homeworkList;

    private SelectBookContentTextAdapter textbookAdapter;
    private SelectBookContentExpansionAdapter homeworkAdapter;

    /**
     * Each bean carries its own select flag. The check box handlers keep at most one flag true in
     * each list.
     */
    private List<SelectBookExpansionModel.TextBookDataBean> textbooks = new ArrayList<>();
    private List<SelectBookExpansionModel.HomeWorkDataBean> homeworks = new ArrayList<>();
    private CreateXtViewModel viewModel;

    private int courseId;
    /**
     * Starts as the received id used to load the lists; confirm overwrites it with the selected
     * textbook's id.
     */
    private int textbookId;
    /**
     * No extra sets it. It stays 0 until confirm finds a selected textbook, and the confirm check
     * relies on that.
     */
    private int materialId;
    /**
     * Stays 0 until confirm finds a selected homework item.
     */
    private int homeworkId;
    private String homeworkName;
    private String textbookName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_book_expansion;
    }

    private void findViews() {
        titleView = findViewById(R.id.back_title);
        textbookList = findViewById(R.id.list_textbook);
        homeworkList = findViewById(R.id.list_homework);
        backView = findViewById(R.id.back_title_back);
        confirmButton = findViewById(R.id.tv_confirm);
        backView.setOnClickListener(this::onBackClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData() {
        textbookList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        textbookList.addItemDecoration(new RecycleViewDivider(getContext(),
                LinearLayoutManager.HORIZONTAL,
                DensityUtils.dp2px(20),
                getResources().getColor(R.color.white, null)));
        textbookAdapter = new SelectBookContentTextAdapter(R.layout.item_select_book_expansion, textbooks);
        textbookAdapter.setAnimationEnable(true);
        textbookAdapter.setAnimationFirstOnly(true);
        // Taps on check_box go to the child listener; taps anywhere else on the item go to the
        // item listener.
        textbookAdapter.addChildClickViewIds(R.id.check_box);
        textbookAdapter.setOnItemChildClickListener(this::onTextbookChildClick);
        textbookAdapter.setOnItemClickListener(this::onTextbookItemClick);
        textbookAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        textbookList.setAdapter(textbookAdapter);

        homeworkList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        homeworkList.addItemDecoration(new RecycleViewDivider(getContext(),
                LinearLayoutManager.HORIZONTAL,
                DensityUtils.dp2px(20),
                getResources().getColor(R.color.white, null)));
        // Both grids use the same item layout, so both have a check_box view.
        homeworkAdapter = new SelectBookContentExpansionAdapter(R.layout.item_select_book_expansion, homeworks);
        homeworkAdapter.setAnimationEnable(true);
        homeworkAdapter.setAnimationFirstOnly(true);
        homeworkAdapter.addChildClickViewIds(R.id.check_box);
        homeworkAdapter.setOnItemChildClickListener(this::onHomeworkChildClick);
        homeworkAdapter.setOnItemClickListener(this::onHomeworkItemClick);
        homeworkAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        homeworkList.setAdapter(homeworkAdapter);

        // Needs textbookId and viewModel from initViews, so initViews must have run first.
        loadData();
    }

    @Override
    protected void initViews() {
        findViews();
        courseId = getIntent().getIntExtra("course_id", 0);
        textbookId = getIntent().getIntExtra("textbook_id", 0);
        textbookName = getIntent().getStringExtra("textbook_name");
        titleView.setText(textbookName);

        viewModel = getViewModel(CreateXtViewModel.class);
    }

    private void loadData() {
        viewModel.getBookExpansion(textbookId, new BaseObserver<BaseModel<SelectBookExpansionModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<SelectBookExpansionModel> baseModel) {
                if (baseModel.getCode() == 0) {
                    // Both lists are cleared and refilled from one response, so they always come
                    // from the same load.
                    textbooks.clear();
                    homeworks.clear();
                    textbooks.addAll(baseModel.getData().getTextBookData());
                    homeworks.addAll(baseModel.getData().getHomeWorkData());
                    textbookAdapter.notifyDataSetChanged();
                    homeworkAdapter.notifyDataSetChanged();
                } else {
                    // On failure both lists keep their previous contents.
                    ToastUtils.showMessage(baseModel.getMsg());
                }
            }
        });
    }

    private void onBackClick(View view) {
        handleClick(view);
    }

    private void onConfirmClick(View view) {
        handleClick(view);
    }

    private void onTextbookChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.check_box) {
            // Clearing every flag before setting one gives single selection. For example, ticking
            // index 2 after index 0 leaves only index 2 selected.
            for (SelectBookExpansionModel.TextBookDataBean bean : textbooks) {
                bean.setSelect(false);
            }
            textbooks.get(position).setSelect(true);
            // A full refresh is needed because the check box that was cleared may be on any other
            // row.
            textbookAdapter.notifyDataSetChanged();
        }
    }

    private void onTextbookItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the textbook's file without changing the selection.
        UniversalWebViewActivity.go(textbooks.get(position).getFile_path(), getContext());
    }

    private void onHomeworkChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.check_box) {
            for (SelectBookExpansionModel.HomeWorkDataBean bean : homeworks) {
                bean.setSelect(false);
            }
            homeworks.get(position).setSelect(true);
            homeworkAdapter.notifyDataSetChanged();
        }
    }

    private void onHomeworkItemClick(BaseQuickAdapter adapter, View view, int position) {
        UniversalWebViewActivity.go(homeworks.get(position).getFile_path(), getContext());
    }

    /**
     * Shared by the back and confirm views and branches on the view id.
     */
    private void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.back_title_back) {
            finish();
        } else if (id == R.id.tv_confirm) {
            // 获取选中的课本
            for (SelectBookExpansionModel.TextBookDataBean bean : textbooks) {
                // The first selected textbook is taken; the check box handler allows only one.
                if (bean.isSelect()) {
                    materialId = bean.getMaterial_id();
                    textbookId = bean.getId();
                    textbookName = bean.getName();
                    break;
                }
            }

            // For example, with no textbook ticked the loop assigns nothing, materialId stays 0,
            // and confirm stops with a hint.
            if (materialId == 0) {
                ToastUtils.showHint("请先选择课本");
                return;
            }

            // 获取选中的练习
            for (SelectBookExpansionModel.HomeWorkDataBean bean : homeworks) {
                // Same single-selection lookup, applied to the homework list.
                if (bean.isSelect()) {
                    homeworkId = bean.getId();
                    homeworkName = bean.getName();
                    break;
                }
            }

            // With no homework ticked, homeworkId stays 0 and confirm stops with a hint.
            if (homeworkId == 0) {
                ToastUtils.showHint("请先选择练习");
                return;
            }

            // These extra keys are what the original caller reads once the result has been
            // forwarded through the earlier screens.
            Intent data = new Intent();
            data.putExtra("course_id", courseId);
            data.putExtra("material_id", materialId);
            data.putExtra("textbook_id", textbookId);
            data.putExtra("homework_id", homeworkId);
            data.putExtra("textbook_name", textbookName);
            data.putExtra("homework_name", homeworkName);
            // Result code 1000 matches the check in SelectBookContentActivity and
            // SelectBookAcvitiy, so each of them forwards this intent.
            setResult(1000, data);
            finish();
        }
    }
}
