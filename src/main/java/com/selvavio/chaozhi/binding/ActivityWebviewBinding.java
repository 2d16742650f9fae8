/*
 * Wraps the activity_webview layout so a caller gets its WebView as a field. The constructor finds
 * the views, drops the lookup tag from the root and ties the binding to the root view. Its only
 * state is a dirty flag: invalidateAll raises it and executeBindings clears it, because nothing in
 * the layout is bound to data.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvavio.chaozhi.R;

/**
 * Binding of activity_webview (the other version's plain WebView page). It has no variable: setVariable accepts none.
 */
public class ActivityWebviewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with an id and no binding expression; slot 0 is the tagged root.
        sViewsWithIds = new SparseIntArray();
        // This id puts the web view into slot 1 of the array that mapBindings fills, so webView is
        // found by its id rather than by a binding tag.
        sViewsWithIds.put(R.id.webView, 1);
    }

    @NonNull
    public final WebView webView;

    // dirty是view的数据状态，预设一个-1值代表修改过
    private long dirtyFlags = -1L;

    public ActivityWebviewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityWebviewBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.webView = (WebView) bindings[1];
        // Clears the view tag that mapBindings used to find the root.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initialisers run before this body, so invalidateAll replaces the -1 start value
        // with 0x1. hasPendingBindings then reports true until the first executeBindings clears
        // it.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
