/*
 * Hosts a class's member screens as two tabs sharing one fragment container, and shows a red dot
 * when the server reports pending join requests. switchTab hides whichever fragments exist and
 * then shows or lazily adds the chosen one, so each fragment is created once and keeps its state
 * while hidden. The red dot is reloaded on every onResume and whenever an EventBus Message with
 * what 2 or 3 arrives. initViews must run before initData, because the initial performClick relies
 * on fragmentManager, classId and className being set, and viewModel must be assigned before
 * loadMessageState runs.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.NormalModel;
import com.ellevio.kindergarten.teacher.ui.home.fragment.ClassesMembersEnterNotFragment;
import com.ellevio.kindergarten.teacher.ui.home.sidebarview.ClassesMembersEnterFragment;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.ClassesMembersEnterNotViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级成员-首页
 */
public class ClassesMembersActivity extends BaseActivity {
    private ClassesMembersEnterFragment enterFragment;
    private ClassesMembersEnterNotFragment notEnterFragment;
    private ClassesMembersEnterNotViewModel viewModel;
    private FragmentManager fragmentManager;
    /**
     * Holds the most recent transaction; each tab switch begins and commits a new one.
     */
    private FragmentTransaction transaction;
    private ImageView redDot;
    private int classId;
    private TextView titleView;
    private FrameLayout enterTab;
    private TextView enterTabText;
    private FrameLayout notEnterTab;
    private View enterIndicator;
    private View notEnterIndicator;
    private TextView notEnterTabText;
    private String className;
    private View backButton;
    private View enterTabButton;
    private View notEnterTabButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classes_members;
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        FrameLayout backFrame = findViewById(R.id.back_frame);
        this.titleView = findViewById(R.id.toolbar_title);
        TextView menuTextView = findViewById(R.id.tv_right);
        RelativeLayout topBarLayout = findViewById(R.id.topBarLayout);
        this.enterTab = findViewById(R.id.fame_enter_container);
        this.notEnterTab = findViewById(R.id.fame_preparing_container);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_content_layout);
        this.enterTabText = findViewById(R.id.enter_tab_text);
        this.enterIndicator = findViewById(R.id.enter_tab_indicator);
        this.notEnterTabText = findViewById(R.id.class_preparing);
        this.notEnterIndicator = findViewById(R.id.class_header_indicator);
        this.redDot = findViewById(R.id.icon);
        this.backButton = findViewById(R.id.back_frame);
        this.enterTabButton = findViewById(R.id.fame_enter_container);
        this.notEnterTabButton = findViewById(R.id.fame_preparing_container);

        backButton.setOnClickListener(this::onBackClick);
        enterTabButton.setOnClickListener(this::onEnterTabClick);
        notEnterTabButton.setOnClickListener(this::onNotEnterTabClick);
    }

    /**
     * The back button goes through switchTab, whose back_frame case finishes the activity.
     */
    private void onBackClick(View view) {
        switchTab(view);
    }

    private void onEnterTabClick(View view) {
        switchTab(view);
    }

    private void onNotEnterTabClick(View view) {
        switchTab(view);
    }

    @Override
    protected void initViews() {
        bindViews();
        // Registered here and unregistered in onDestroy, so messages are only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        classId = getIntent().getIntExtra("class_id", 0);
        // The class name is only passed on to the not-entered fragment; it is null when the intent
        // lacks the extra.
        className = getIntent().getStringExtra("class_name");
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.title_classes_members);
        // Simulates a tap on the first tab so its fragment is created and shown when the screen
        // opens.
        enterTab.performClick();
        // loadMessageState calls this view model, so it must be assigned before the badge is
        // loaded.
        viewModel = getViewModel(ClassesMembersEnterNotViewModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the badge each time the screen comes back to the foreground, for example after
        // returning from another screen.
        loadMessageState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusMessage(Message message) {
        // Messages with what 2 and 3 both reload the badge; every other value is ignored, and
        // ThreadMode.MAIN lets the handler touch the red dot view.
        if (message.what == 2) {
            loadMessageState();
        } else if (message.what == 3) {
            loadMessageState();
        }
    }

    private void loadMessageState() {
        viewModel.getJoinRequestCount(new BaseObserver<BaseModel<NormalModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<NormalModel> normalModelBaseModel) {
                if (normalModelBaseModel.getCode() == 0) {
                    // Only haveMsg equal to 1 shows the dot; any other value hides it with
                    // INVISIBLE, which keeps its layout space.
                    if (normalModelBaseModel.getData().getHaveMsg() == 1) {
                        redDot.setVisibility(View.VISIBLE);
                    } else {
                        redDot.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ToastUtils.show(normalModelBaseModel.getMsg());
                }
            }
        });
    }

    /**
     * 切换按钮
     */
    private void switchTab(View view) {
        switch (view.getId()) {
            case R.id.fame_enter_container:
                enterTabText.setTextColor(getColor(R.color.colorPrimary));
                enterIndicator.setVisibility(View.VISIBLE);
                notEnterTabText.setTextColor(getColor(R.color.tab_color));
                notEnterIndicator.setVisibility(View.INVISIBLE);
                transaction = fragmentManager.beginTransaction();
                // Both existing fragments are hidden first, then only the selected one is shown or
                // added, so at most one is visible at a time.
                if (enterFragment != null) {
                    transaction.hide(enterFragment);
                }
                if (notEnterFragment != null) {
                    transaction.hide(notEnterFragment);
                }
                if (enterFragment == null) {
                    // Created on first selection only; later selections show the same instance,
                    // which keeps its state.
                    enterFragment = new ClassesMembersEnterFragment(classId);
                    transaction.add(R.id.fragment_content_layout, enterFragment);
                } else {
                    transaction.show(enterFragment);
                }
                transaction.commit();
                break;
            case R.id.fame_preparing_container:
                notEnterTabText.setTextColor(getColor(R.color.colorPrimary));
                notEnterIndicator.setVisibility(View.VISIBLE);
                enterTabText.setTextColor(getColor(R.color.tab_color));
                enterIndicator.setVisibility(View.INVISIBLE);
                transaction = fragmentManager.beginTransaction();
                if (enterFragment != null) {
                    transaction.hide(enterFragment);
                }
                if (notEnterFragment != null) {
                    transaction.hide(notEnterFragment);
                }
                if (notEnterFragment == null) {
                    // Unlike the entered tab, this fragment also receives the class name.
                    notEnterFragment = new ClassesMembersEnterNotFragment(classId, className);
                    transaction.add(R.id.fragment_content_layout, notEnterFragment);
                } else {
                    transaction.show(notEnterFragment);
                }
                transaction.commit();
                break;
            case R.id.back_frame:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling EventBusMessage on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
