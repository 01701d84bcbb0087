/*
 * Shows a result screen where the confirm button opens a share popup and the back button closes
 * the screen. The popup is built on the first confirm tap and the same instance is shown on every
 * later tap. initData does nothing, so all setup happens in initViews through bindViews, which
 * binds the toolbar and result views and attaches one click handler to both buttons.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import app.popup2.SharePopup;

public class CreateXtResultActivity extends BaseActivity {
    private View backButton;
    private View confirmButton;

    /**
     * Stays null until the first confirm tap.
     */
    private SharePopup resultDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_xt_result;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        bindViews();
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backIcon = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.tv_back);
        TextView titleView = findViewById(R.id.tv_title);
        TextView menuView = findViewById(R.id.tv_menu);
        RelativeLayout titleBar = findViewById(R.id.rl_title_bar);
        ImageView resultImage = findViewById(R.id.iv_result);
        TextView resultText = findViewById(R.id.tv_result);
        Button button = findViewById(R.id.btn_confirm);
        backButton = findViewById(R.id.tv_back);
        confirmButton = findViewById(R.id.btn_confirm);
        backButton.setOnClickListener(this::onViewClick);
        confirmButton.setOnClickListener(this::onViewClick);
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back: // 返回
                finish();
                break;
            case R.id.btn_confirm:
                // Built only once, so repeated taps show the same popup instead of creating a new
                // one each time.
                if (resultDialog == null) {
                    resultDialog = new SharePopup(getContext(), "", "", "");
                }
                resultDialog.show();
                break;
            default:
                break;
        }
    }
}
