/*
 * Base for the app's fragments, built like the activity base. onCreate builds a subscription
 * container, a ViewModelProvider and a loading dialog. onCreateView inflates the layout through
 * inflateView, then runs initViews and initData. The provider comes from the host activity, so
 * view models obtained here are shared with that activity and its other fragments. onDestroy
 * disposes subscriptions added through getDisposableList and drops the provider.
 */
package com.ellevio.kindergarten.teacher.aac;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.luck.picture.lib.dialog.PictureLoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {
    /**
     * Must return the root view; onCreateView passes it to initViews and then hands it to the
     * fragment framework.
     */
    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Receives the freshly inflated view before onCreateView returns, while getView() is still
     * null, so look views up on this argument.
     */
    protected abstract void initViews(View view);

    /**
     * Runs after initViews on every onCreateView, so it repeats each time the fragment's view is
     * recreated, for example on return from the back stack.
     */
    protected abstract void initData();

    private CompositeDisposable disposableList;

    /**
     * 获取事件注册列表容器
     */
    public CompositeDisposable getDisposableList() {
        // Non-null from onCreate until onDestroy, when releaseResources disposes the container and
        // clears it.
        return disposableList;
    }

    private ViewModelProvider viewModelProvider;
    private PictureLoadingDialog loadingDialog;
    /**
     * Acts only when the dialog exists and is showing, so calling it twice, or before onCreate,
     * does nothing.
     */
    public void dismissDialog(){
        if(getDialog()!=null){
            if(getDialog().isShowing()){
                getDialog().dismiss();
            }
        }
    }
    public void showDialog(){
        if(getDialog()!=null){
            if(!getDialog().isShowing()){
                getDialog().show();
            }
        }
    }
    /**
     * 释放资源
     */
    private void releaseResources() {
        viewModelProvider = null;
        // The early return keeps a repeated call harmless once the container is gone.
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
        // Called from onCreate, while the fragment is attached, so getActivity() returns the host
        // that the view models are scoped to.
        return ViewModelProviders.of(getActivity());
    }

    /**
     * 获取 view model
     *
     * @param viewModelClass ViewModel 类型
     * @param <T>            泛型
     * @return T viewModel
     */
    protected <T extends ViewModel> T getViewModel(Class<T> viewModelClass) {
        return viewModelProvider.get(viewModelClass);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposableList = new CompositeDisposable();
        viewModelProvider = createViewModelProvider();
        // Built with the host activity as its context, so the dialog belongs to that activity's
        // window.
        loadingDialog = new PictureLoadingDialog(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each call inflates a fresh view; initViews and initData both run on it before it is
        // returned.
        View view = inflateView(inflater, container);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposal happens in onDestroy, not onDestroyView, so subscriptions outlive view
        // recreation for as long as the fragment lives.
        releaseResources();
    }

    public PictureLoadingDialog getDialog() {
        return loadingDialog;
    }

}
