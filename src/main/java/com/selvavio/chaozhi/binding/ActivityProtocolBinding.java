/*
 * Gives the agreement page typed access to its root FrameLayout and its web view without binding
 * any values. The static id table maps R.id.webView to index 1, so mapBindings fills a two-element
 * array: the tagged root at 0 and the view found by id at 1. The constructor then schedules a
 * first pass with invalidateAll, which sets bit 0x2; executeBindings only takes and clears the
 * flags.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Binding of activity_protocol: the agreement page. Nothing is bound to a variable.
 */
public class ActivityProtocolBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Index 1 is the slot the constructor casts to WebView; the array length 2 passed to
        // mapBindings must stay one larger than the highest index here.
        sViewsWithIds.put(R.id.webView, 1);
    }

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final WebView webView;

    /**
     * Begins as all bits set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1L;

    public ActivityProtocolBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    /**
     * No local observable slots.
     */
    private ActivityProtocolBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Found by id rather than by binding tag, so unlike rootLayout it has no tag to clear.
        this.webView = (WebView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
