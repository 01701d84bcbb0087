/*
 * Lists the teacher's classes in a RecyclerView and opens ClassesInfoActivity for the tapped one.
 * classList is created with the activity and handed to MineClassesListAdapter by reference.
 * initData therefore fills that list in place and asks the adapter to redraw, instead of building
 * a new adapter. The activity is itself the item click listener, and each position it receives
 * indexes straight into classList.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import utils.ToastUtils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;
import com.ellevio.kindergarten.teacher.ui.mine.adapter.MineClassesListAdapter;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.ClassesViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import density.DensityUtils;

public class MineClassesListActivity extends BaseActivity implements OnItemClickListener {
    private View backView;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter. The rows on screen and the positions in onItemClick both come from
     * this one list, so any change to it needs a matching notify call on the adapter.
     */
    private List<ClassesListModel> classList = new ArrayList<>();
    private MineClassesListAdapter adapter;
    private ClassesViewModel viewModel;

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText(R.string.class_list);
        viewModel = getViewModel(ClassesViewModel.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 1 dp divider between vertical rows, converted to pixels for the screen density,
        // in the v1_ee colour.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1.0F), getColor(R.color.v1_ee)));
        adapter = new MineClassesListAdapter(R.layout.item_mine_classes, classList);
        adapter.setAnimationEnable(true);
        // With first-only animation, each row fades in the first time it appears and not again
        // when scrolled back into view.
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_class_list;
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        TextView rightText = findViewById(R.id.btn_right);
        RelativeLayout titleLayout = findViewById(R.id.rl_picture_title);
        recyclerView = findViewById(R.id.recycler_view);
        backView = findViewById(R.id.btn_back);
        backView.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        close();
    }

    private void close() {
        finish();
    }

    @Override
    protected void initData() {
        // The request is made once, from initData; its result is the only source of rows.
        viewModel.getClassesList(new BaseObserver<BaseModel<List<ClassesListModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<ClassesListModel>> model) {
                if (model.getCode() == 0) {
                    // addAll appends to whatever the list already holds, so a second successful
                    // call would show each class twice. A null data list would throw here.
                    classList.addAll(model.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(model.getMsg());
                }
            }
        });
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View v, int position) {
        // Passes the tapped row's class name and id. The position lines up because the adapter's
        // data is classList itself.
        ClassesInfoActivity.go(getContext(), classList.get(position).getClass_name(), classList.get(position).getClass_id());
    }
}
