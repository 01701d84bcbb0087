/*
 * Shows a back button, the about-us title, and the installed version name prefixed with "V".
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;

/**
 * About the app: its name and version.
 */
public class AboutUsActivity extends BaseActivity {
    private TextView titleView, versionText;
    private View backView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_title);
        versionText = findViewById(R.id.tv_about_version);
        backView = findViewById(R.id.btn_back);
        backView.setOnClickListener(v -> finish());
        titleView.setText(R.string.about_us);
    }

    @Override
    protected void initData() {
        try {
            // Reads this package's own version, so a versionName x is shown as "Vx".
            versionText.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
