/*
 * Row binding that refreshes per field: executeBindings tests each dirty bit and rewrites only the
 * view whose slot changed. setViewModel and invalidateAll set bits above the slot range, and these
 * force every field and both click listeners to be read again. getViewModel returns the model last
 * assigned, so callers can read it back from the row.
 */
package com.selvavio.chaozhi.binding;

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
import com.selvavio.chaozhi.module.datalibrary.item.DualClickItemViewModel;

/**
 * Binds DualClickItemViewModel into item_datalibrary_download, a downloaded document: title
 * (binding_1), subtitle (binding_2, the size), the delete button (binding_3, leftClickListener),
 * the row's click (rightClickListener, open) and the divider (binding_4, shown while selected).
 * Slots: 0 title, 1 subtitle, 2 selected; bit 0x8 marks a new view model and 0x10 invalidateAll.
 */
public class ItemDatalibraryDownloadBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final View rowLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final View divider;
    @Nullable
    private DualClickItemViewModel viewModel;
    private long dirtyFlags = -1L;

    public ItemDatalibraryDownloadBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Five tagged views at indexes 0 to 4: root row, title, subtitle, delete button and
        // divider, in the order the constructor casts them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemDatalibraryDownloadBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Three observable slots, one per field. The model itself holds no slot, which is why its
        // dirty bit 0x8 sits above the slot bits.
        super(bindingComponent, root, 3);
        this.rowLayout = (View) bindings[0];
        this.rowLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.deleteButton = (TextView) bindings[3];
        this.deleteButton.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable DualClickItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR-ing keeps any pending field bits. 0x8 alone already matches the 0x18 mask in
            // executeBindings, so it forces a full refresh.
            dirtyFlags |= 0x8L;
        }
        // 10 is xmlmodel, the only variable id.
        notifyPropertyChanged(BR.xmlmodel);
        super.requestRebind();
    }

    @Nullable
    public DualClickItemViewModel getViewModel() {
        // Null before the first setViewModel, or after null was set.
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.xmlmodel == variableId) {
            setViewModel((DualClickItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is distinct from the model bit 0x8, but both fall inside the 0x18 mask, so
            // either one triggers the full pass.
            dirtyFlags = 0x10L;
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
        // Rejects slots outside 0 to 2, so a stray id cannot set 0x8 or 0x10 and force a full
        // pass. Returning false also means the parent requests no rebind.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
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
        // No early return is needed: with a zero flag word, every block below is skipped.
        DualClickItemViewModel viewModel = this.viewModel;
        // A new view model (or invalidateAll) re-reads everything.
        boolean all = (dirtyFlags & 0x18L) != 0;

        // Example: after only the subtitle changes, dirtyFlags is 0x2 and all is false, so only
        // the subtitle block runs; title, divider and listeners stay as they were.
        if (all || (dirtyFlags & 0x1L) != 0) {
            ObservableField<String> title = viewModel != null ? viewModel.getTitle() : null;
            // Re-registering on each title refresh keeps slot 0 attached to whichever title object
            // the current model returns.
            updateRegistration(0, title);
            TextViewBindingAdapter.setText(this.titleView, title != null ? title.get() : null);
        }
        if (all || (dirtyFlags & 0x2L) != 0) {
            ObservableField<String> subtitle = viewModel != null ? viewModel.getSubtitle() : null;
            updateRegistration(1, subtitle);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle != null ? subtitle.get() : null);
        }
        if (all || (dirtyFlags & 0x4L) != 0) {
            ObservableBoolean selected = viewModel != null ? viewModel.getSelected() : null;
            updateRegistration(2, selected);
            // GONE rather than INVISIBLE, so a hidden divider takes no space. A null model or
            // field counts as not selected.
            this.divider.setVisibility(selected != null && selected.get() ? View.VISIBLE : View.GONE);
        }
        // The listeners are plain fields: they are read again only for a new view model.
        if (all) {
            this.deleteButton.setOnClickListener(viewModel != null ? viewModel.getLeftClickListener() : null);
            this.rowLayout.setOnClickListener(viewModel != null ? viewModel.getRightClickListener() : null);
        }
    }
}
