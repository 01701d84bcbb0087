/*
 * Loads one child's submitted work by the id extra and shows the name with the date, the content
 * and the remark. show accepts any TaskDetailModel answer, so a subclass can override title and
 * initData to load another kind of work and reuse the rest. The review button shows only while the
 * status extra is 0. Tapping it joins the work's file paths with commas and opens the review
 * screen for a result. When that screen returns 1000 for request 1000, this screen passes on 1000
 * with status 1 and closes.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ExpansionResultModel;
import com.ellevio.kindergarten.teacher.model.TaskDetailModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.DpTaskViewModel;

import observer.BaseObserver;

/**
 * 拓展成果: one child's submitted work for a review notice of type 1. 点评 opens DpXtDetailActivity
 * with the work's files; once that review is submitted this screen returns result 1000 with
 * status 1.
 */
public class ExpansionResultActivity extends BaseActivity {
    private TextView nameText;
    private TextView contentText;
    private TextView remarkText;
    private View commentButton;
    /**
     * Protected so that subclasses can load their own kind of work with the same id in initData.
     */
    protected int id;
    /**
     * Taken from the status extra at start; it decides the button's visibility and is never
     * updated from the answer.
     */
    private int status;
    /**
     * Null until a successful answer arrives, and openComment does nothing while it is null.
     */
    private TaskDetailModel data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expansion_detail;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        nameText = findViewById(R.id.tv_name);
        contentText = findViewById(R.id.tv_content);
        remarkText = findViewById(R.id.tv_remark);
        commentButton = findViewById(R.id.bt_comment);
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        commentButton.setOnClickListener(v -> openComment());
        id = getIntent().getIntExtra("id", 0);
        status = getIntent().getIntExtra("status", 0);
    }

    /**
     * Subclasses override this; initViews reads it once to set the title bar.
     */
    protected String title() {
        return "拓展成果";
    }

    @Override
    protected void initData() {
        getViewModel(DpTaskViewModel.class).getExpansionResult(id, new BaseObserver<BaseModel<ExpansionResultModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<ExpansionResultModel> model) {
                show(model);
            }
        });
    }

    protected void show(BaseModel<? extends TaskDetailModel> model) {
        if (model.getCode() == 0) {
            data = model.getData();
            // Name and ctime are joined with two spaces; if either is null, the text "null"
            // appears in its place.
            nameText.setText(data.getName() + "  " + data.getCtime());
            contentText.setText(data.getClock_content());
            remarkText.setText(data.getRemark_text());
            // Visibility depends on the status extra, not on data.getStatus(): 0 shows the button,
            // and any other value hides it.
            commentButton.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        } else {
            ToastUtils.showError(model.getMsg());
        }
    }

    private void openComment() {
        // With no work loaded or no files there is nothing to review, so the tap is ignored.
        if (data == null || data.getPic() == null || data.getPic().isEmpty()) {
            return;
        }
        StringBuilder paths = new StringBuilder();
        for (TaskDetailModel.PicBean pic : data.getPic()) {
            // A comma goes before every path except the first, so paths p1, p2 and p3 give
            // "p1,p2,p3".
            paths.append(paths.length() > 0 ? "," : "").append(pic.getFile_path());
        }
        // Only the first file's type is sent, together with all the paths; 1000 is the request
        // code that onActivityResult checks for.
        DpXtDetailActivity.go(this, data.getPic().get(0).getType(), paths.toString(), data.getStatus(), id, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both the request code and the result code must be 1000; any other return, such as going
        // back without submitting, leaves this screen open.
        if (requestCode == 1000 && resultCode == 1000) {
            setResult(1000, new Intent().putExtra("status", 1));
            finish();
        }
    }
}
