/*
 * Exposes the activity_web root FrameLayout as container so the activity can place its fragment in
 * it. The constructor maps the single root slot, keeps it, clears its tag and runs invalidateAll.
 * After that, the dirty flag is the only state: invalidateAll sets it to 0x1 and executeBindings
 * clears it.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_web (WebActivity: the container of its WebFragment). It has no variable: setVariable accepts none.
 */
public class ActivityWebBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The container is the tagged root itself (slot 0).
        sViewsWithIds = null;
    }

    @NonNull
    public final FrameLayout container;

    // dirty是view的数据状态，预设一个-1值代表修改过
    private long dirtyFlags = -1L;

    public ActivityWebBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps one slot; with sViewsWithIds null, that slot is the tagged root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ActivityWebBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The same view object serves as both container and root, and it is kept before its tag is
        // cleared.
        this.container = (FrameLayout) bindings[0];
        // Clears the view tag that mapBindings used to find the root.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the flag, which makes hasPendingBindings
            // false.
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
            // Any non-zero value marks a pending pass; requestRebind then schedules
            // executeBindings to clear it.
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
        // Every id is refused, xmlmodel included, so callers always get false.
        return false;
    }
}
