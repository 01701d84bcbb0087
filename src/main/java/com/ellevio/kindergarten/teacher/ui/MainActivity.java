/*
 * Hosts four tab fragments in one container. Each fragment is created on its first visit and
 * afterwards hidden and shown, so it keeps its state across switches. Every tab click goes to
 * onTabClicked, which picks a show method by view id. That method hides each known fragment, adds
 * or shows its own, commits, sets the status bar mode and marks its tab selected. initViews binds
 * the views, recovers fragments by tag and clicks the home tab. initData starts the X5 web core
 * and the update check, and a back press must be repeated within two seconds to finish.
 */
package com.ellevio.kindergarten.teacher.ui;

import utils.LogUtils;
import utils.ScreenUtils;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.UpDateModel;
import com.ellevio.kindergarten.teacher.ui.book.fragment.BookFragment;
import com.ellevio.kindergarten.teacher.ui.home.fragment.HomeFragment;
import com.ellevio.kindergarten.teacher.ui.message.fragment.MessageFragment;
import com.ellevio.kindergarten.teacher.ui.mine.fragment.MineFragment;
import com.ellevio.kindergarten.teacher.ui.update.AppUpdateDialogFragment;
import com.ellevio.kindergarten.teacher.ui.update.UpDateViewModel;
import com.tencent.smtt.sdk.QbSdk;

import observer.BaseObserver;

public class MainActivity extends BaseActivity {
    private View homeTabView;
    private View bookTabView;
    private TextView messageTab;
    private View messageTabView;
    private View mineTabView;
    private TextView mineTab;

    /**
     * Null until the tab is first visited or recovered by tag in initViews. Once set, the same
     * instance is only hidden and shown.
     */
    private HomeFragment homeFragment;
    private BookFragment bookFragment;
    private MessageFragment messageFragment;
    private MineFragment mineFragment;
    /**
     * Assigned in initViews; each tab switch begins a new transaction on it.
     */
    private FragmentManager fragmentManager;

    private TextView homeTab;

    private TextView bookTab;

    /**
     * 腾讯 X 5 初始化监听
     */
    QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

        // Only logs the flag, once raw and once as a success or failure line. Nothing else reacts
        // to the result.
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            LogUtils.log("KindergartenTLog", "腾讯 X 5 初始化:" + isX5Core);
            LogUtils.log("KindergartenTLog", isX5Core ? "腾讯 X5 初始化成功！" : "腾讯 X5 初始化失败！");
        }
        @Override
        public void onCoreInitFinished() {

        }
    };

    /**
     * Clears all four tabs before setting one, so exactly one is selected afterwards, even when
     * the same tab is clicked twice.
     */
    private void updateTabSelection(TextView tab) {
        homeTab.setSelected(false);
        bookTab.setSelected(false);
        messageTab.setSelected(false);
        mineTab.setSelected(false);
        tab.setSelected(true);
    }

    /**
     * The book and mine tabs switch the status bar to light mode, and home and message switch it
     * off. The transaction passed in is committed here, so each call needs a fresh one.
     */
    private void showBookFragment(FragmentTransaction transaction) {
        ScreenUtils.setStatusBarLightMode(this,true);
        hideFragments(transaction);
        // The fragment is added under the tag "book". That tag is what lets initViews find it
        // again after a recreation.
        if (bookFragment == null) {
            bookFragment = (BookFragment) BookFragment.newInstance();
            transaction.add(R.id.fragment_container, bookFragment, "book");
        } else {
            transaction.show(bookFragment);
        }
        // commit is asynchronous, so the tab selection below changes before the fragment switch
        // runs.
        transaction.commit();
        updateTabSelection(bookTab);
    }

    private void showHomeFragment(FragmentTransaction transaction) {
        ScreenUtils.setStatusBarLightMode(this,false);

        hideFragments(transaction);
        if (homeFragment == null) {
            homeFragment = (HomeFragment) HomeFragment.newInstance();
            transaction.add(R.id.fragment_container, homeFragment, "home");
        } else {
            transaction.show(homeFragment);
        }
        transaction.commit();
        updateTabSelection(homeTab);
    }

    private void showMessageFragment(FragmentTransaction transaction) {
        ScreenUtils.setStatusBarLightMode(this,false);
        hideFragments(transaction);
        if (messageFragment == null) {
            messageFragment = (MessageFragment) MessageFragment.newInstance();
            transaction.add(R.id.fragment_container, messageFragment, "message");
        } else {
            transaction.show(messageFragment);
        }
        transaction.commit();
        updateTabSelection(messageTab);
    }

    private void showMineFragment(FragmentTransaction transaction) {
        ScreenUtils.setStatusBarLightMode(this,true);
        hideFragments(transaction);
        if (mineFragment == null) {
            mineFragment = (MineFragment) MineFragment.newInstance();
            transaction.add(R.id.fragment_container, mineFragment, "mine");
        } else {
            transaction.show(mineFragment);
        }
        transaction.commit();
        updateTabSelection(mineTab);
    }

    private void bindViews() {
        FrameLayout fragmentContainer;

        fragmentContainer = findViewById(R.id.fragment_container);
        homeTab = findViewById(R.id.tab_home);
        bookTab = findViewById(R.id.tab_book);
        messageTab = findViewById(R.id.tab_message);
        mineTab = findViewById(R.id.tab_mine);

        LinearLayout navigationBar = findViewById(R.id.navigation_bar);
        // These are the same views as the TextView tab fields, found by the same ids. This set
        // receives clicks and the other carries the selected state.
        homeTabView = findViewById(R.id.tab_home);
        bookTabView = findViewById(R.id.tab_book);
        messageTabView = findViewById(R.id.tab_message);
        mineTabView = findViewById(R.id.tab_mine);


        // Each tab has its own listener method, but every one of them passes straight to
        // onTabClicked.
        homeTabView.setOnClickListener(this::onHomeTabClick);

        bookTabView.setOnClickListener(this::onBookTabClick);
        messageTabView.setOnClickListener(this::onMessageTabClick);

        mineTabView.setOnClickListener(this::onMineTabClick);
    }

    /**
     * Hides each fragment created so far, including the one about to be shown. The caller's show
     * in the same transaction makes that one visible again. Fragments not yet created are null and
     * skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (bookFragment != null) {
            transaction.hide(bookFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    private void onHomeTabClick(View view) {
        onTabClicked(view);
    }

    private void onBookTabClick(View view) {
        onTabClicked(view);
    }

    private void onMessageTabClick(View view) {
        onTabClicked(view);
    }

    private void onMineTabClick(View view) {
        onTabClicked(view);
    }

    /**
     * Begins a new transaction for each click. A view with any other id changes nothing.
     */
    private void onTabClicked(View view) {
        // 根据点击的 ID 切换 Fragment
        switch (view.getId()) {
            case R.id.tab_book:
                // 切换到 BookFragment
                showBookFragment(fragmentManager.beginTransaction());
                break;
            case R.id.tab_home:
                // 切换到首页 Fragment
                showHomeFragment(fragmentManager.beginTransaction());
                break;
            case R.id.tab_message:
                // 切换到消息 Fragment
                showMessageFragment(fragmentManager.beginTransaction());
                break;
            case R.id.tab_mine:
                // 切换到我的 Fragment
                showMineFragment(fragmentManager.beginTransaction());
                break;
        }
    }

    /**
     * Lets the X5 core download without Wi-Fi, starts its setup with the callback above, and then
     * asks the server for the newest version.
     */
    @Override
    protected void initData() {
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getContext(), preInitCallback);
        checkUpdate();
    }

    /**
     * Shows the server's notes on the newest version when its number is higher than this app's.
     */
    private void checkUpdate() {
        getViewModel(UpDateViewModel.class).checkUpdate(new BaseObserver<BaseModel<UpDateModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<UpDateModel> model) {
                // Code 0 is a successful answer, and getData must then be non-null. For example, a
                // server android_num of 12 against an installed versionCode of 11 shows the
                // dialog, while 11 or lower shows nothing.
                if (model.getCode() == 0 && model.getData().getAndroid_num() > getVersionCode()) {
                    // The callback passed to the dialog does nothing here.
                    AppUpdateDialogFragment.showUpdateDialog(getSupportFragmentManager(), model.getData().getAndroid(),
                            model.getData().getAndroid_content(), () -> { });
                }
            }
        });
    }

    /**
     * Reads the installed versionCode from the package manager. If the package cannot be found it
     * returns 0, which makes any positive server number count as newer.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void initViews() {
        bindViews();
        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has put the tabs' fragments back: take them up
        // again by their tags, so that they are hidden and shown rather than added a second time.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        bookFragment = (BookFragment) fragmentManager.findFragmentByTag("book");
        messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("message");
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
        // This simulated click runs the home tab's listener, so the home fragment is shown and its
        // tab selected at start. After a recreation, it also hides the other restored fragments.
        homeTab.performClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Starts at 0, so the first back press always falls outside the window and only shows the
     * hint.
     */
    private long lastBackPressTime = 0L;

    @Override
    public void onBackPressed() {
        // 检查当前时间与上次点击时间的差值
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            // For example, presses at t and t+1500 ms finish the activity. A second press at
            // t+2500 ms only restarts the window and shows the hint again.
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
        } else {
            // 如果两次点击的时间间隔不超过2秒，关闭应用
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
