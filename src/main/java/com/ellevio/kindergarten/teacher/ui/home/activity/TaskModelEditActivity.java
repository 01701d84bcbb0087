/*
 * Fills in the name, introduction and day count from the template in the data extra. On publish it
 * checks that each field is filled, joins the template's picture ids with commas and submits a new
 * task for the class_id extra. On success it sets result 1000 and closes; on a nonzero code it
 * shows the message and stays open. The view model is fetched in initViews, before any tap can
 * reach onPublishClick.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.TaskModel;
import com.ellevio.kindergarten.teacher.model.UploadPicModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.TaskChildViewModel;

import observer.BaseObserver;

/**
 * 编辑活动模板后布置: the template's name, introduction and days are edited here and assigned with the
 * template's pictures; result 1000 tells TaskModelActivity it is done.
 */
public class TaskModelEditActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText introduceEdit;
    private EditText daysEdit;

    private TaskChildViewModel viewModel;

    private int classId;
    /**
     * Set from the data extra; the extra must be present, because initData and onPublishClick read
     * task without a null check.
     */
    private TaskModel task;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_model_edit;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_main_desktop_title)).setText("编辑活动");
        nameEdit = findViewById(R.id.et_task_name);
        introduceEdit = findViewById(R.id.et_task_introduce);
        daysEdit = findViewById(R.id.et_task_days);
        findViewById(R.id.fl_main_desktop_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_task_model_publish).setOnClickListener(this::onPublishClick);
        // Falls back to 0 when the extra is missing.
        classId = getIntent().getIntExtra("class_id", 0);
        task = getIntent().getParcelableExtra("data");
        viewModel = getViewModel(TaskChildViewModel.class);
    }

    @Override
    protected void initData() {
        nameEdit.setText(task.getName());
        introduceEdit.setText(task.getIntroduce());
        // The int day count becomes text here and is parsed back into an int on publish.
        daysEdit.setText(String.valueOf(task.getDay_num()));
    }

    private void onPublishClick(View view) {
        String name = nameEdit.getText().toString();
        // Checks run in screen order and stop at the first empty field, so only one hint shows per
        // tap; input of only spaces passes, since isEmpty tests for length 0 only.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入活动名称");
            return;
        }
        String introduce = introduceEdit.getText().toString();
        if (TextUtils.isEmpty(introduce)) {
            ToastUtils.showToast("请输入活动描述");
            return;
        }
        String days = daysEdit.getText().toString();
        if (TextUtils.isEmpty(days)) {
            ToastUtils.showToast("请选择打卡天数");
            return;
        }
        // Ids are joined with no trailing comma: pictures 3, 5 and 8 give "3,5,8", and a template
        // with no pictures gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (TaskModel.PicBean pic : task.getPic()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(pic.getId());
        }
        // parseInt throws NumberFormatException on any days text that is not a whole int, such as
        // "3.5" or a number above 2147483647.
        viewModel.submitTask(classId, name, introduce, Integer.parseInt(days), ids.toString(),
                new BaseObserver<BaseModel<UploadPicModel>>(getDisposableList()) {
                    @Override
                    public void onNext(BaseModel<UploadPicModel> model) {
                        if (model.getCode() == 0) {
                            ToastUtils.showSuccess("布置成功");
                            // Only the result code is returned; no data Intent goes with it.
                            setResult(1000);
                            finish();
                        } else {
                            ToastUtils.showError(model.getMsg());
                        }
                    }
                });
    }
}
