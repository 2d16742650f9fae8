/*
 * Exposes three views as public final fields, found by id rather than by binding expressions: a
 * FrameLayout title bar, a TextView title and the X5 WebView. No variables or observables exist,
 * so the dirty word only tracks the one rebind requested from the constructor, and executeBindings
 * just clears it.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvavio.chaozhi.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Binding of fragment_web_x5 (WebFragment: title bar and the X5 WebView). It has no variable: setVariable accepts none.
 */
public class FragmentWebX5Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with an id and no binding expression; slot 0 is the tagged root.
        sViewsWithIds = new SparseIntArray();
        // Each value is an index into the array that mapBindings returns, and it must match the
        // cast in the private constructor; for example, index 3 is cast to WebView, so a mismatch
        // fails with ClassCastException at construction.
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.webView, 3);
    }

    @NonNull
    public final FrameLayout titleBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final WebView webView;

    // dirty是view的数据状态，预设一个-1值代表修改过
    private long dirtyFlags = -1L;

    public FragmentWebX5Binding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 4 covers the root at index 0 plus the three id-mapped views at indexes 1 to
        // 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentWebX5Binding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleBar = (FrameLayout) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.webView = (WebView) bindings[3];
        // Clears the view tag that mapBindings used to find the root.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
            // Any nonzero value keeps hasPendingBindings true until executeBindings runs. 0x1 is
            // the only bit this class uses.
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
