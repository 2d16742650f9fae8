/*
 * Ties the activity_reset_account root view to a binding that has no variables and no observed
 * fields. The public constructor maps one slot, the root, and passes the array to the private
 * constructor. That constructor clears the root's tag, registers the binding on the root and marks
 * it dirty. After that, the dirty flag is the only state: invalidateAll sets it and
 * executeBindings clears it.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_reset_account: the screen finds its views by id (ViewIds), so nothing is
 * bound to a variable.
 */
public class ActivityResetAccountBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Any non-zero value means a pass is pending; the constructor's invalidateAll narrows this -1
     * to 0x1.
     */
    private long dirtyFlags = -1L;

    public ActivityResetAccountBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    /**
     * No local observable slots.
     */
    private ActivityResetAccountBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the flag, and hasPendingBindings stays false
            // until invalidateAll runs again.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
