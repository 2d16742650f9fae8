/*
 * Connects a PersonalSettingViewModel to a two-view settings row. The title text is observed,
 * while the click listener is read once per model. The title field is re-registered on every pass
 * that touches the title, so a replaced model's field is dropped. executeBindings snapshots and
 * clears dirtyFlags, then updates the title for any bit and the listener only for a new model or a
 * full invalidate.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.module.setting.view.PersonalSettingViewModel;

/**
 * Binds PersonalSettingViewModel into item_mine, a row of the mine tab: titleText is the label
 * (binding_1), leftClickListener the row's click. Slot 0 holds titleText; bit 0x2 marks a new
 * view model and 0x4 invalidateAll.
 */
public class ItemMineBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final View rowLayout;
    @NonNull
    public final TextView titleView;
    @Nullable
    private PersonalSettingViewModel viewModel;
    /**
     * -1 marks everything dirty until invalidateAll in the constructor replaces it with 0x4.
     */
    private long dirtyFlags = -1L;

    public ItemMineBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of tagged views mapped: index 0 is the row and index 1 the title. The
        // private constructor then asks for 1 observable slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemMineBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.rowLayout = (View) bindings[0];
        this.rowLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable PersonalSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 10 is xmlmodel, the only variable id.
        notifyPropertyChanged(BR.xmlmodel);
        super.requestRebind();
    }

    @Nullable
    public PersonalSettingViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.xmlmodel == variableId) {
            setViewModel((PersonalSettingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not OR-ed, because 0x4 alone already selects both blocks in
            // executeBindings.
            dirtyFlags = 0x4L;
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
        // Only a whole-object change of slot 0 counts. Anything else returns false, so no rebind
        // is requested.
        if (fieldId != BR._all || localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Example: setting the title field raises 0x1. The next pass matches 0x7 but not 0x6,
            // so it rewrites only the text and keeps the current listener.
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PersonalSettingViewModel viewModel = this.viewModel;
        String titleTextValue = null;
        View.OnClickListener clickListener = null;

        // The listener is a plain field: it is read again only for a new view model.
        if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
            clickListener = viewModel.getLeftClickListener();
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model, the slot is registered with null, which drops the previous title
            // field, and the text is cleared.
            ObservableField<String> titleTextField = viewModel != null ? viewModel.getTitleText() : null;
            updateRegistration(0, titleTextField);
            if (titleTextField != null) {
                titleTextValue = titleTextField.get();
            }
            TextViewBindingAdapter.setText(this.titleView, titleTextValue);
        }
        // With a null model, clickListener stays null here, so the row's listener is removed.
        if ((dirtyFlags & 0x6L) != 0) {
            this.rowLayout.setOnClickListener(clickListener);
        }
    }
}
