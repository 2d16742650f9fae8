/*
 * Wraps the SMS code page's root in a binding whose lifecycle methods all do nothing, because it
 * keeps no dirty state and no observable slots.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the SMS code page. The layout binds nothing: SmsActivity and LoginSmsConfirmActivity
 * look its views up by id, so this class only ties the root to the binding.
 */
public class ActivitySmsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ActivitySmsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps one slot, the root, and uses the array only to clear that view's tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ActivitySmsBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        // No invalidateAll call follows, since with no dirty flags there is nothing to mark.
        setRootTag(root);
    }

    // No variable: every id, xmlmodel (10) included, is refused.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no method here records a change.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
