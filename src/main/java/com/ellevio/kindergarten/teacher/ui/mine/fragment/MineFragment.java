/*
 * Shows the teacher's "mine" page: it fetches the current user's profile through
 * MineInfoViewModel, saves it with SpUtils, and fills in the name and round avatar, while six
 * entries each open their own activity. initViews looks up the views, wires every entry's click
 * handler to navigateByClick, gets the view model and sizes the banner from the screen width. The
 * profile is requested from initData, onResume, onRefresh and whenever the fragment is shown after
 * being hidden, and every one of those paths goes through loadUserInfo and the same response
 * handling.
 */
package com.ellevio.kindergarten.teacher.ui.mine.fragment;

import utils.ScreenUtils;
import utils.SpUtils;
import utils.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;
import com.ellevio.kindergarten.teacher.ui.mine.activity.FeaturesActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.FeedBackActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.KindergartenInfoActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.MineClassesListActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.PersonInfoActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.SettingActivity;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.MineInfoViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import com.bumptech.glide.request.RequestOptions;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import density.DensityUtils;

/**
 * Registered in findViews as the listener of the mine_refresh layout, so onRefresh runs when the
 * user pulls down.
 */
public class MineFragment extends BaseFragment implements OnRefreshListener {

    private ImageView avatarView, bannerView;
    private TextView nameView;
    /**
     * These six views are found by the same IDs that navigateByClick switches on, so a renamed
     * layout ID must be changed in both places.
     */
    private View settingView;
    private View personInfoView;
    private View classesView;
    private View kindergartenView;
    private View feedbackView;
    private View featuresView;

    private MineInfoViewModel infoViewModel;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_mine, viewGroup, false);
    }

    /**
     * Each entry's listener only forwards to navigateByClick, which picks the target activity from
     * the clicked view's ID.
     */
    private void findViews(View view) {
        CompatToolbar toolbar = view.findViewById(R.id.view_title);

        avatarView = view.findViewById(R.id.item_iv_avatar);
        nameView = view.findViewById(R.id.item_tv_name);

        TextView settingTextView = view.findViewById(R.id.item_tv_setting);
        TextView pInfoTextView = view.findViewById(R.id.item_tv_person_info);
        TextView classesTextView = view.findViewById(R.id.item_tv_classes);
        TextView kgInfoTextView = view.findViewById(R.id.item_tv_kindergarten_info);
        TextView feedbackTextView = view.findViewById(R.id.item_tv_feedback);
        bannerView = view.findViewById(R.id.iv_banner);

        settingView = view.findViewById(R.id.item_tv_setting);
        personInfoView = view.findViewById(R.id.item_tv_person_info);
        classesView = view.findViewById(R.id.item_tv_classes);
        kindergartenView = view.findViewById(R.id.item_tv_kindergarten_info);
        feedbackView = view.findViewById(R.id.item_tv_feedback);
        featuresView = view.findViewById(R.id.item_iv_features);

        settingView.setOnClickListener(this::onSettingClick);
        personInfoView.setOnClickListener(this::onPersonInfoClick);
        classesView.setOnClickListener(this::onClassesClick);
        kindergartenView.setOnClickListener(this::onKindergartenClick);
        feedbackView.setOnClickListener(this::onFeedbackClick);
        featuresView.setOnClickListener(this::onFeaturesClick);
        ((RefreshLayout) view.findViewById(R.id.mine_refresh)).setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        loadUserInfo();
    }

    /**
     * The observer gets getDisposableList, so this subscription joins the fragment's list. A code
     * of 0 means success: the LoginModel is saved with SpUtils first, then the name and avatar are
     * updated. Any other code shows the server's msg as a toast and leaves the views as they were.
     */
    private void loadUserInfo() {
        infoViewModel.getUserInfo(new BaseObserver<BaseModel<LoginModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<LoginModel> modelBaseModel) {
                if (modelBaseModel.getCode() == 0) {
                    SpUtils.saveUser(modelBaseModel.getData());
                    nameView.setText(modelBaseModel.getData().getName());
                    // The avatar path from the server is appended to the server address. The
                    // default head image covers both loading and failed loads, and the result is
                    // cropped to a circle.
                    Glide.with(getContext())
                            .load(ApiService.getHost() + modelBaseModel.getData().getHead_portrait())
                            .apply(new RequestOptions().placeholder(R.drawable.ic_head_default).error(R.drawable.ic_head_default).circleCrop())
                            .into(avatarView);
                } else {
                    ToastUtils.show(modelBaseModel.getMsg());
                }
            }
        });
    }

    /*
     * 设置
     * */
    private void onSettingClick(View view) {
        navigateByClick(view);
    }

    /*
     * 个人信息
     * */
    private void onPersonInfoClick(View view) {
        navigateByClick(view);
    }

    /*
     * 班级信息
     * */
    private void onClassesClick(View view) {
        navigateByClick(view);
    }

    /*
     * 幼儿园信息
     * */
    private void onKindergartenClick(View view) {
        navigateByClick(view);
    }

    /*
     * 问题反馈
     * */
    private void onFeedbackClick(View view) {
        navigateByClick(view);
    }

    /*
     * 功能介绍
     * */
    private void onFeaturesClick(View view) {
        navigateByClick(view);
    }

    /**
     * Returns a new fragment with no arguments bundle; all its data is loaded after creation.
     */
    public static BaseFragment newInstance() {
        return new MineFragment();
    }

    /**
     * 跳转
     */
    @SuppressLint("NonConstantResourceId")
    private void navigateByClick(View view) {
        switch (view.getId()) {
            case R.id.item_tv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.item_tv_person_info:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
            case R.id.item_tv_classes:
                startActivity(new Intent(getActivity(), MineClassesListActivity.class));
                break;
            case R.id.item_tv_kindergarten_info:
                startActivity(new Intent(getActivity(), KindergartenInfoActivity.class));
                break;
            case R.id.item_tv_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.item_iv_features:
                startActivity(new Intent(getActivity(), FeaturesActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        findViews(view);
        // loadUserInfo uses this view model, so it must be assigned before initData, onResume,
        // onHiddenChanged or onRefresh start a load.
        infoViewModel = getViewModel(MineInfoViewModel.class);
        // The cast needs the banner's parent to be a RelativeLayout. The banner spans the screen
        // width minus 30dp and keeps a 690:132 ratio; if the screen is 1080px and 30dp is 90px,
        // width is 990 and height is 132 * 990 / 690 = 189 after integer division. Multiplying
        // before dividing keeps the integer result from losing more.
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(30.0f);
        bannerParams.width = width;
        bannerParams.height = 132 * width / 690;
        bannerView.setLayoutParams(bannerParams);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a fragment with hide/show does not call onResume again, so the profile is
        // reloaded here when it becomes visible and not when it is hidden.
        super.onHiddenChanged(hidden);
        if (!hidden) loadUserInfo();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadUserInfo();
        // The refresh is finished right after the request starts, not when its response arrives,
        // so the indicator closes before the new name and avatar appear.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched again every time the user comes back to this screen, including
        // from any activity it opens.
        loadUserInfo();
    }
}
