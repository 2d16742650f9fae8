/*
 * Gives the app's fragments one lifecycle. onCreate reads the arguments and sets up data before
 * any view exists. onCreateView inflates the layout and runs the view and listener hooks.
 * onLazyInit fires once, the first time the fragment is both resumed and visible. Subscriptions
 * and cached views end with each view, not with the fragment. Loading dialogs go through the host
 * BaseActivity, so fragment and activity share one dialog.
 */
package com.draroro.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment的基类
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {

    /**
     * Cleared in onDestroyView, so it holds only the subscriptions of the current view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Map<Integer, View> cachedViews = new HashMap<>();
    /**
     * Replaced on every onCreateView; after onDestroyView it still holds the last view's binding
     * until the next inflation.
     */
    private B binding;
    /**
     * Never reset, so onLazyInit runs once per fragment instance even across view recreation.
     */
    private boolean lazyInitDone;

    public abstract int getLayoutId();

    public void initListener() {
    }

    public void initListeners() {
    }

    public void initView() {
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * Reads the fragment's arguments; runs first in onCreate.
     */
    public void initArguments() {
    }

    /**
     * Runs once, the first time the fragment is resumed while not hidden.
     */
    public void onLazyInit() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initData, so data setup can use the arguments.
        initArguments();
        // Runs once per fragment instance, before any view exists, so initData must not use
        // binding.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root is not attached here; the fragment manager adds it. initView and initListeners
        // run after binding is set, on every view recreation.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), container, false);
        // A layout that is not a binding layout leaves binding null and is inflated plainly.
        View root = binding != null ? binding.getRoot() : inflater.inflate(getLayoutId(), container, false);
        // getView() is still null here because onCreateView has not returned, so these hooks must
        // reach views through getBinding rather than findViewCached.
        initView();
        initListener();
        initListeners();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown before it is resumed waits for onResume. Hiding does not trigger
        // onLazyInit, since lazyInit checks isHidden.
        if (isResumed()) {
            lazyInit();
        }
    }

    private void lazyInit() {
        if (!lazyInitDone && !isHidden()) {
            lazyInitDone = true;
            onLazyInit();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared on view teardown rather than fragment destroy, so work added via addDisposable
        // ends with the view.
        clearDisposables();
        clearViewCache();
        super.onDestroyView();
    }

    public B getBinding() {
        return binding;
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void addRequestToList(Disposable disposable) {
        addDisposable(disposable);
    }

    public void clearDisposables() {
        // clear disposes the held subscriptions but leaves the container open, so subscriptions
        // added after the view is recreated are kept. dispose would cancel every later addition at
        // once.
        disposables.clear();
    }

    /**
     * Looks the view up in the fragment's view once and keeps it; a view not found is not kept.
     */
    public View findViewCached(int id) {
        View view = cachedViews.get(id);
        // With no view yet, or after it is destroyed, this returns null and caches nothing.
        if (view == null && getView() != null) {
            view = getView().findViewById(id);
            if (view != null) {
                cachedViews.put(id, view);
            }
        }
        return view;
    }

    public void clearViewCache() {
        // Run in onDestroyView so a lookup never returns a view from a destroyed hierarchy.
        cachedViews.clear();
    }

    /**
     * 关闭Loading对话框
     */
    public void closeLoading() {
        // Does nothing unless attached to a BaseActivity.
        if (isAdded() && getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).closeLoadingDialog();
        }
    }

    public void dismissDialog() {
        closeLoading();
    }

    public void hideLoading() {
        closeLoading();
    }

    /**
     * 显示指定对话框
     */
    public void showDialog(Class<? extends Dialog> clazz) {
        // Shows the dialog through the activity's single tracked dialog, so it replaces any dialog
        // the activity or another fragment showed.
        if (isAdded() && getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).showDialog(clazz);
        }
    }

    public void showLoading(Class<? extends Dialog> clazz) {
        showDialog(clazz);
    }

}
