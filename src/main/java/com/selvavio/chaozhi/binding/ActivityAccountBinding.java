/*
 * Connects the account screen's two rows to click listeners taken from the view model.
 * setViewModel, or setVariable with BR.xmlmodel, sets a dirty bit and asks for a rebind.
 * executeBindings then takes and clears the bits under the lock. If either bit is set, it fetches
 * both listeners once and attaches them. With a null model it attaches null, which removes them.
 * Nothing is observed, so no later change inside the model reaches onFieldChange.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.module.setting.view.SettingListViewModel;

/**
 * Binds SettingListViewModel into activity_account: the modify-password row (binding_1) takes the
 * modify-password click listener and the close-account row (binding_2) the reset-account one. No
 * observable slots; bit 0x1 marks a new view model and 0x2 invalidateAll.
 */
public class ActivityAccountBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final TextView modifyPasswordRow;
    @NonNull
    private final TextView resetAccountRow;
    @Nullable
    private SettingListViewModel viewModel;
    /**
     * Starts as -1, with every bit set, so the first executeBindings binds both rows; the
     * constructor's invalidateAll then narrows it to 0x2, which still covers both.
     */
    private long dirtyFlags = -1L;

    public ActivityAccountBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 maps the root and the two tagged rows into bindings[0..2], in tag order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityAccountBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 0 observable slots, because no field of the model is registered.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.modifyPasswordRow = (TextView) bindings[1];
        this.modifyPasswordRow.setTag(null);
        this.resetAccountRow = (TextView) bindings[2];
        this.resetAccountRow.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so listeners are attached on the first pass even before any view
        // model is set.
        invalidateAll();
    }

    public void setViewModel(@Nullable SettingListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps a pending 0x2 bit instead of overwriting it.
            dirtyFlags |= 0x1L;
        }
        // 10 is xmlmodel, the only variable id.
        notifyPropertyChanged(BR.xmlmodel);
        // Only schedules a pass; the listeners change when executeBindings runs, not here.
        super.requestRebind();
    }

    @Nullable
    public SettingListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.xmlmodel == variableId) {
            // The cast throws ClassCastException if the caller passes something other than a
            // SettingListViewModel for xmlmodel.
            setViewModel((SettingListViewModel) variable);
            return true;
        }
        // False tells the caller that this layout has no variable with that id.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: 0x2 alone already selects every view, so earlier bits add
            // nothing.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing is registered, so this is never asked to mark a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking a snapshot and clearing it under the lock means a change that lands during
            // binding sets a fresh bit for another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        SettingListViewModel viewModel = this.viewModel;
        // Listeners are plain fields: they are read again only for a new view model or invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null view model clears both listeners rather than leaving the old ones attached.
            this.modifyPasswordRow.setOnClickListener(viewModel != null ? viewModel.getModifyPasswordClickListener() : null);
            this.resetAccountRow.setOnClickListener(viewModel != null ? viewModel.getResetAccountClickListener() : null);
        }
    }
}
