/*
 * Settings menu whose row listeners all go through handleClick, which branches on the view id. It
 * opens the password, about and account-removal screens, or shows confirm dialogs for cache
 * clearing and logout. Clearing deletes the picker's cache directory files and CacheManager's
 * cache at once. A Handler then runs CacheClearTask three seconds later to close the progress
 * dialog, show a success toast and redisplay the size. onDestroy removes that pending task so it
 * cannot run after the activity is gone.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import utils.ScreenUtils;
import utils.ToastUtils;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.PictureFileUtils;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.util.CacheManager;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import dialog.MessageDialogBuilder;

public class SettingActivity extends BaseActivity {
    private TextView titleView, cacheSizeText;
    private View backView, notifyPwdView, clearCacheView, aboutUsView, logoutView, destroyAccountView;
    /**
     * Created once in initData and reused, so the instance posted in clearCache is the same one
     * onDestroy removes.
     */
    private CacheClearTask clearCacheTask;
    /**
     * Created in initData with the no-argument constructor, which binds it to the looper of the
     * thread running initData.
     */
    private Handler handler;

    @Override
    protected void initViews() {
        bindViews();
        titleView.setText("设置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_main;
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        TextView rightText = findViewById(R.id.btn_right);
        RelativeLayout titleLayout = findViewById(R.id.rl_picture_title);
        TextView notifyPwdText = findViewById(R.id.tv_notify_pwd);
        RelativeLayout clearCacheLayout = findViewById(R.id.rl_clearable);
        cacheSizeText = findViewById(R.id.tv_cache_size);
        TextView aboutUsText = findViewById(R.id.tv_about_us);
        Button logoutButton = findViewById(R.id.btn_submit);
        backView = findViewById(R.id.btn_back);
        notifyPwdView = findViewById(R.id.tv_notify_pwd);
        clearCacheView = findViewById(R.id.rl_clearable);
        aboutUsView = findViewById(R.id.tv_about_us);
        logoutView = findViewById(R.id.btn_submit);
        destroyAccountView = findViewById(R.id.tv_destroy_account);
        backView.setOnClickListener(v -> onBackClick(v));
        notifyPwdView.setOnClickListener(v -> onNotifyPwdClick(v));
        clearCacheView.setOnClickListener(v -> onClearCacheClick(v));
        aboutUsView.setOnClickListener(v -> onAboutUsClick(v));
        logoutView.setOnClickListener(v -> onLogoutClick(v));
        destroyAccountView.setOnClickListener(v -> onDestroyAccountClick(v));
    }

    private void onBackClick(View v) {
        handleClick(v);
    }

    private void onNotifyPwdClick(View v) {
        handleClick(v);
    }

    private void onClearCacheClick(View v) {
        handleClick(v);
    }

    private void onAboutUsClick(View v) {
        handleClick(v);
    }

    private void onLogoutClick(View v) {
        handleClick(v);
    }



    private void onDestroyAccountClick(View v) {
        handleClick(v);
    }

    /**
     * The deletions run synchronously on the calling thread, and the progress dialog then stays up
     * for a fixed 3000 ms after they return. For example, with a click at 0 s and deletion ending
     * at 0.2 s, the dialog closes at about 3.2 s.
     */
    private void clearCache(View v) {
        dialogShow();
        PictureFileUtils.deleteAllCacheDirFile(getContext());
        CacheManager.getInstance().clearCache(getContext());
        handler.postDelayed(clearCacheTask, 3 * 1000);

    }

    private class CacheClearTask implements Runnable {
        @Override
        public void run() {
            // Runs on the handler's thread and reads the size from CacheManager again, so the
            // shown figure reflects the deletion.
            dialogDismiss();
            ToastUtils.showSuccess(getString(R.string.clear_cache_success));
            cacheSizeText.setText(CacheManager.getInstance().getCacheSize(getContext()));
        }
    }

    /**
     * Confirm clears the login info through ScreenUtils and opens the login screen.
     */
    private static void onLogoutConfirm(View v) {
        ScreenUtils.exitToLogin();
    }

    /**
     * This cancel handler and onClearCacheCancel take no action of their own.
     */
    private static void onLogoutCancel(View v) {

    }

    private static void onClearCacheCancel(View v) {

    }

    /**
     * Every clickable view from bindViews routes here, so a new row needs both a listener and a
     * matching case.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_notify_pwd:
                startActivity(new Intent(getContext(), NotifyPwdSetActivity.class));
                break;
            case R.id.rl_clearable:
                // Clearing starts only from the dialog's confirm button, which passes the button
                // view to clearCache.
                new MessageDialogBuilder(getContext())
                        .build()
                        .setMessage(getString(R.string.clear_cache_hint))
                        .setConfirmButton(getString(R.string.confirm), button -> clearCache(button))
                        .setCancelButton(getString(R.string.cancel), button -> onClearCacheCancel(button))
                        .show();
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            // On this layout btn_submit is the logout button. Logout happens only after the
            // dialog's confirm button.
            case R.id.btn_submit:
                new MessageDialogBuilder(getContext())
                        .build()
                        .setMessage(getString(R.string.logout_hint))
                        .setConfirmButton(getString(R.string.confirm), button -> onLogoutConfirm(button))
                        .setCancelButton(getString(R.string.cancel), button -> onLogoutCancel(button))
                        .show();
                break;
            case R.id.tv_destroy_account:
                startActivity(new Intent(getContext(), DestroyActivity.class));
                break;
        }
    }

    @Override
    protected void initData() {
        handler = new android.os.Handler();
        clearCacheTask = new CacheClearTask();
        // Shows the cache size when the screen opens; CacheClearTask repeats this call after
        // clearing.
        cacheSizeText.setText(CacheManager.getInstance().getCacheSize(getContext()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clearCacheTask is removed. If the screen closes within the 3 seconds, its toast and
        // size refresh never happen.
        handler.removeCallbacks(clearCacheTask);
    }
}
