/*
 * Base for the app's activities. onCreate sets a translucent status bar and installs the content
 * view. It then builds the shared state: a subscription container, a ViewModelProvider scoped to
 * this activity and a loading dialog. Only after that does it call the subclass hooks, initViews
 * then initData. onDestroy dismisses the dialog and disposes every subscription added through
 * getDisposableList, so those subscriptions end with the activity.
 */
package com.ellevio.kindergarten.teacher.aac;

import utils.ScreenUtils;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.luck.picture.lib.dialog.PictureLoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Called once from onCreate after the content view is set, so view lookups here find the
     * inflated layout.
     */
    protected abstract void initViews();
    /**
     * Called right after initViews; the loading dialog, getViewModel and getDisposableList are
     * already usable here.
     */
    protected abstract void initData();

    /**
     * Returning 0 makes onCreate fall back to getContentView; a subclass returning a layout
     * resource id gets setContentView(int) instead.
     */
    @Deprecated
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 获取事件注册列表容器
     */
    public CompositeDisposable getDisposableList() {
        // Non-null only between onCreate and onDestroy; releaseResources disposes the container
        // and then sets it to null.
        return disposableList;
    }

    private ViewModelProvider viewModelProvider;
    private BaseActivity context;
    private CompositeDisposable disposableList;
    private PictureLoadingDialog loadingDialog;
    /**
     * Checking isShowing first keeps repeated calls from showing twice; nothing happens before
     * onCreate, while the dialog field is still null.
     */
    public void dialogShow(){
        if(getDialog()!=null){
            if(!getDialog().isShowing()){
                getDialog().show();
            }
        }
    }
    public void dialogDismiss(){
        if(getDialog()!=null){
            if(getDialog().isShowing()){
                getDialog().dismiss();
            }
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarTranslucent(this, true);
        // Example: with the default getLayoutId of 0, the View from getContentView is used; an
        // override returning a resource id takes the else branch.
        if (getLayoutId() == 0) {
            setContentView(getContentView());
        } else {
            setContentView(getLayoutId());
        }
        context = this;
        disposableList = new CompositeDisposable();
        viewModelProvider = createViewModelProvider();
        // Built after context is assigned, because getContext() returns that field.
        loadingDialog = new PictureLoadingDialog(getContext());
        // The hooks run last, once every field above is set, so they may safely call getViewModel,
        // dialogShow or getDisposableList.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // A loading dialog still showing would outlive its window.
        dialogDismiss();
        super.onDestroy();
        // Runs after super.onDestroy. From here on getViewModel and getDisposableList must not be
        // relied on, since both fields become null.
        releaseResources();
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        viewModelProvider = null;
        // Returns early once the container is already released, so a second call does nothing.
        if (disposableList == null) {
            return;
        }
        disposableList.dispose();
        disposableList = null;
    }

    /**
     * 创建 view model provider
     *
     * @return ViewModelProvider
     */
    private ViewModelProvider createViewModelProvider() {
        // Scoped to this activity, so getViewModel returns the same instance per class for the
        // activity's lifetime, including across configuration changes.
        return ViewModelProviders.of(this);
    }

    protected View getContentView() {
        return null;
    }

    /**
     * 获取 view model
     *
     * @param viewModelClass ViewModel 类型
     * @param <T>            类型
     * @return T viewModel
     */
    protected <T extends ViewModel> T getViewModel(Class<T> viewModelClass) {
        return viewModelProvider.get(viewModelClass);
    }

    public BaseActivity getContext() {
        return context;
    }

    public PictureLoadingDialog getDialog() {
        return loadingDialog;
    }
}
