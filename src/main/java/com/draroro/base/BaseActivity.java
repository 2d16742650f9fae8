/*
 * Gives the app's activities one lifecycle. onCreate sets the content and then calls overridable
 * hooks in a fixed order. onDestroy closes the single tracked loading dialog and ends every added
 * subscription. Views found by id are kept for the activity's life. A list screen gets a lazily
 * made adapter whose rows are built by the activity's own item hooks.
 */
package com.draroro.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draroro.superrecyclerview.SuperRecyclerView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity base: sets the content from {@link #getLayoutId()} (with its binding when the layout is
 * a binding layout), then runs the hooks in this order: window (initWindow, setupWindow,
 * setStatusBar), content, views (initTitle, initViewModel, initView, initViews), listeners
 * (initListener, initListeners, initClickListeners, initEvent, bindEvents), data
 * (updateLogoVisibility, initData, loadData). Subscriptions added with addDisposable end in
 * onDestroy.
 *
 * A list screen returns its recycler from getRecyclerView(); the base's initView then gives it
 * getLayoutManager() and getAdapter(), whose rows inflate getItemLayoutId() and are bound to
 * createItemViewModel(...).
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity implements BaseView {

    /**
     * Disposed, not cleared, in onDestroy: a disposed CompositeDisposable disposes anything added
     * later at once, so a late addDisposable cannot leave a request running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Never cleared, so a view stays cached for the activity's whole life once found.
     */
    private final Map<Integer, View> cachedViews = new HashMap<>();
    private B binding;
    /**
     * At most one dialog is tracked; show replaces it and closeLoadingDialog resets it to null.
     */
    private Dialog loadingDialog;
    private BaseAdapter adapter;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window hooks run before the content is set, which Android requires for calls such as
        // requestWindowFeature.
        initWindow();
        setupWindow();
        setStatusBar();
        // Sets the content view in any case; the binding is null when the layout is not a binding
        // layout.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // These hooks run after the content exists, so findViewById, findViewCached and getBinding
        // all work in them.
        initTitle();
        initViewModel();
        initView();
        initViews();
        initListener();
        initListeners();
        initClickListeners();
        initEvent();
        bindEvents();
        updateLogoVisibility();
        initData();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        closeLoadingDialog();
        disposables.dispose();
        super.onDestroy();
    }

    public B getBinding() {
        return binding;
    }

    public void initWindow() {
    }

    public void setupWindow() {
    }

    public void setStatusBar() {
    }

    public void initTitle() {
    }

    public void initViewModel() {
    }

    /**
     * Sets up the list of a list screen (see the class comment); does nothing otherwise.
     */
    public void initView() {
        // A subclass that overrides initView must call super to keep this setup. It must also
        // override getLayoutManager, because a RecyclerView with no layout manager shows no rows.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setAdapter(getAdapter());
        }
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void initClickListeners() {
    }

    public void initEvent() {
    }

    public void bindEvents() {
    }

    public void updateLogoVisibility() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public SuperRecyclerView getRecyclerView() {
        return null;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    public int getItemLayoutId() {
        return 0;
    }

    public BaseViewModel createItemViewModel(Object data, ViewDataBinding binding, int position) {
        return null;
    }

    /**
     * The list screen's adapter, created on first use.
     */
    public BaseAdapter getAdapter() {
        // Made once and kept, so every caller gets the adapter the recycler shows, and setData on
        // it updates the list.
        if (adapter == null) {
            adapter = new ItemAdapter();
        }
        return adapter;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Looks the view up once and keeps it; an id that is not found is not kept.
     */
    public View findViewCached(int id) {
        View view = cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                cachedViews.put(id, view);
            }
        }
        return view;
    }

    public View findView(int id) {
        return findViewCached(id);
    }

    /**
     * Shows a dialog of the given class, made through its (Context) constructor, in place of the
     * one shown before.
     */
    public void showLoadingDialog(Class<? extends Dialog> dialogClass) {
        Dialog dialog;
        try {
            // getConstructor finds only public constructors. Every reflective failure, including
            // an exception thrown inside the constructor, surfaces as IllegalArgumentException.
            dialog = dialogClass.getConstructor(Context.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(dialogClass + " has no public (Context) constructor", e);
        }
        show(dialog);
    }

    /**
     * Shows a plain spinner dialog.
     */
    public void showLoadingDialog() {
        // The ProgressBar is the dialog's whole content, with no title or message.
        Dialog dialog = new AppCompatDialog(this);
        dialog.setContentView(new ProgressBar(this));
        show(dialog);
    }

    public void showDialog(Class<? extends Dialog> dialogClass) {
        showLoadingDialog(dialogClass);
    }

    public void closeLoadingDialog() {
        // Can be called with no dialog or with one already dismissed; the field is reset in either
        // case.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    private void show(Dialog dialog) {
        // The earlier dialog is dismissed first; otherwise it would stay on screen with no
        // reference left to close it.
        closeLoadingDialog();
        loadingDialog = dialog;
        dialog.show();
    }

    private class ItemAdapter extends BaseAdapter {

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemLayoutId must name a binding layout: for a plain layout the binding is null
            // and BaseViewHolder fails reading its root. attachToParent is false because
            // RecyclerView attaches rows itself.
            ViewDataBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getItemLayoutId(), parent, false);
            return new BaseViewHolder(itemBinding) {
                @Override
                public BaseViewModel initXmlModel(Object data, int position) {
                    // Here getBinding resolves to the holder's own method, so createItemViewModel
                    // receives the row's binding, not the activity's.
                    return createItemViewModel(data, getBinding(), position);
                }
            };
        }
    }
}
