/*
 * Shows a task's introduction as a header with the description text above a list of the task's
 * pictures and videos, and opens a full-screen preview when an entry is tapped. initViews reads
 * the "task_des" and "data" extras and inflates the header. initData then builds the list from
 * task.getPic(), so it depends on those fields already being set. A tap rebuilds the whole media
 * list as preview items and hands it, with the tapped position, to PreviewActivity.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import android.content.Intent;
import android.view.LayoutInflater;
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
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.model.TaskModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.TaskIntroduceAdapter;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import java.util.ArrayList;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class TaskIntroduceActivity extends BaseActivity implements OnItemClickListener {

    private View backView;

    private TextView titleView;
    private RecyclerView recyclerView;

    private TaskIntroduceAdapter adapter;

    private TextView headerText;
    private View headerView;

    private TaskModel task;

    private String taskDes;

    @Override
    protected void initData() {
        // With no picture list the adapter is never created, so the screen shows only the toolbar
        // and an empty list, and the header is never attached because it is added only through the
        // adapter.
        if (task.getPic() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new TaskIntroduceAdapter(R.layout.adapter_task_introduce_2, task.getPic());
            // Items fade in with the AlphaIn animation, and only the first time each one appears
            // rather than on every rebind.
            adapter.setAnimationFirstOnly(true);
            adapter.setAnimationEnable(true);
            adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
            adapter.addChildClickViewIds(R.id.btn_task_model_publish);
            adapter.addHeaderView(headerView);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText("活动介绍");
        taskDes = getIntent().getStringExtra("task_des");
        task = getIntent().getParcelableExtra("data");
        // Inflated with a null parent because the adapter decides where the header view is placed.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.head_task_introduce, null);
        headerText = headerView.findViewById(R.id.tv_task_model_des);
        headerText.setText(taskDes);
    }

    private void bindViews() {
        final CompatToolbar mToolbar = findViewById(R.id.toolbar);
        final ImageView ivStatusBar = findViewById(R.id.iv_statusBar);
        final FrameLayout fl_main_desktop_back = findViewById(R.id.fl_main_desktop_back);
        titleView = findViewById(R.id.tv_main_desktop_title);
        final TextView tv_main_desktop_right = findViewById(R.id.tv_main_desktop_right);
        final RelativeLayout rl_main_desktop_root = findViewById(R.id.rl_main_desktop_root);
        recyclerView = findViewById(R.id.main_rv);
        backView = findViewById(R.id.fl_main_desktop_back);
        backView.setOnClickListener(v -> onBackClick(v));
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finishPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_introduce;
    }

    private void finishPage() {
        finish();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Every media entry is converted, not just the tapped one, so the preview gets the full
        // set. An entry counts as a video only when its type is exactly "video"; anything else,
        // including null, is treated as an image.
        ArrayList<PreviewDataModel> datas = new ArrayList<>();
        for (int i = 0; i < task.getPic().size(); i++) {
            PreviewDataModel previewDataModel = new PreviewDataModel();
            if ("video".equals(task.getPic().get(i).getType())) {
                previewDataModel.setVideo(true);
            } else {
                previewDataModel.setVideo(false);
            }
            previewDataModel.setPath(task.getPic().get(i).getFile_path());
            previewDataModel.setCover_path(task.getPic().get(i).getCover_path());
            datas.add(previewDataModel);
        }
        Intent toPreview = new Intent(getContext(), PreviewActivity.class);
        toPreview.putParcelableArrayListExtra("list", datas);
        // The tapped position selects which entry of "list" the preview starts on.
        toPreview.putExtra("position", position);
        startActivity(toPreview);
    }
}
