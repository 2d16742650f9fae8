/*
 * Selectable text row bound to a ProductItemViewModel. The model's name field becomes the row
 * text, its selected flag becomes the TextView's selected state, and its item click listener is
 * attached to the same view. Setting the model, or a change in a registered field, makes the flag
 * word nonzero and requests a rebind. executeBindings then refreshes all three outputs together.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.home.viewmodel.ProductItemViewModel;

/**
 * Binds ProductItemViewModel into item_course_select, a row of the learn tab's product switcher.
 * The chosen product's row is drawn selected.
 */
public class ItemCourseSelectBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final TextView nameView;

    @Nullable
    private ProductItemViewModel viewModel;
    private long dirtyFlags = -1L;

    public ItemCourseSelectBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one tagged view exists: the TextView is itself the root, so index 0 serves both
        // roles.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    /**
     * 3 local observable slots: 0 view model, 1 name, 2 selected.
     */
    private ItemCourseSelectBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Three slots even though there is one view, because slots count observables, not views.
        // The fields use slots 1 and 2.
        super(bindingComponent, root, 3);
        this.nameView = (TextView) bindings[0];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable ProductItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.xmlmodel);
        super.requestRebind();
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
        ProductItemViewModel viewModel = this.viewModel;
        ObservableField<String> name = viewModel == null ? null : viewModel.getName();
        ObservableBoolean selected = viewModel == null ? null : viewModel.getSelected();
        // With name in slot 1 and selected in slot 2, their changes set bits 0x2 and 0x4 through
        // onFieldChange.
        updateRegistration(1, name);
        updateRegistration(2, selected);
        TextViewBindingAdapter.setText(this.nameView, name == null ? null : name.get());
        // A missing model or field counts as false, so a row without a model is never selected.
        this.nameView.setSelected(selected != null && selected.get());
        this.nameView.setOnClickListener(viewModel == null ? null : viewModel.getOnItemClick());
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
            // 0x8 sits just above the slot bits 0x1, 0x2 and 0x4, keeping a full refresh apart
            // from a field change. executeBindings still only checks for nonzero.
            dirtyFlags = 0x8L;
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
        if (BR.xmlmodel == variableId) {
            setViewModel((ProductItemViewModel) variable);
            return true;
        }
        return false;
    }
}
