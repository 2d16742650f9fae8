/*
 * Registers the root view with a binding that has no observable slots and no views to track, so
 * every lifecycle override here is a no-op.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of activity_toast, the older consent screen (ToastActivity, out of the build), which finds its views by id: the layout has no variable, so there is nothing to execute.
 */
public class ActivityToastBinding extends ViewDataBinding {

    public ActivityToastBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // This constructor does not call mapBindings, so no view tag is cleared and only the root
        // is attached to the binding.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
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
