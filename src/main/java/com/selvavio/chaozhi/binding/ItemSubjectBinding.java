/*
 * Connects a SubjectItemViewModel to a three-view row: an image, a name, and a root layout whose
 * selected state and click listener come from the model. Any dirty bit triggers one pass that
 * rewrites all views, whether it comes from setViewModel, invalidateAll or a change in one of the
 * three observables. executeBindings registers img, name and selected in slots 1 to 3, so a later
 * set() on any of them marks its bit through onFieldChange and schedules the next pass.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.home.item.SubjectItemViewModel;
import com.draroro.frame.binding.ImageViewBindingAdapter;

/**
 * Binds SubjectItemViewModel into item_subject, a row of the subject picker. The stored subject's row
 * is drawn selected.
 */
public class ItemSubjectBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView imgView;
    @NonNull
    private final TextView nameView;

    @Nullable
    private SubjectItemViewModel viewModel;
    /**
     * -1 keeps the first pass due even before invalidateAll runs. Any nonzero value is treated the
     * same.
     */
    private long dirtyFlags = -1L;

    public ItemSubjectBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 3 tagged views (root at index 0, image at 1, name at 2), while the private
        // constructor reserves 4 observable slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * 4 local observable slots: 0 view model, 1 img, 2 name, 3 selected.
     */
    private ItemSubjectBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 4);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imgView = (ImageView) bindings[1];
        this.imgView.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable SubjectItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 stands for slot 0. No observable is ever registered there, so this setter is
            // its only source.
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
        // There is nothing to do if the flags were already consumed.
        if (dirtyFlags == 0) {
            return;
        }
        SubjectItemViewModel viewModel = this.viewModel;
        ObservableField<String> img = viewModel == null ? null : viewModel.getImg();
        ObservableField<String> name = viewModel == null ? null : viewModel.getName();
        ObservableBoolean selected = viewModel == null ? null : viewModel.getSelected();
        // Re-registering replaces the observable held in each slot, so a row reused for another
        // model stops reacting to the old model's fields.
        updateRegistration(1, img);
        updateRegistration(2, name);
        updateRegistration(3, selected);
        ImageViewBindingAdapter.loadImage(this.imgView, img == null ? null : img.get(), AppCompatResources.getDrawable(this.imgView.getContext(), R.drawable.img_placeholder), null, null, null);
        TextViewBindingAdapter.setText(this.nameView, name == null ? null : name.get());
        // The selected state drives any selected-state drawables of the row. A null field or a
        // null model leaves it unselected.
        this.rootLayout.setSelected(selected != null && selected.get());
        // The listener is not observable. It is re-read on every pass and cleared when there is no
        // model.
        this.rootLayout.setOnClickListener(viewModel == null ? null : viewModel.getClickListener());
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
            // Plain assignment is enough because executeBindings only checks for nonzero flags.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Example: a change to selected in slot 3 sets 0x8, and the pass still rewrites
                // the image, the name and the selection.
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.xmlmodel == variableId) {
            // A value of another type for xmlmodel throws ClassCastException. Other ids return
            // false.
            setViewModel((SubjectItemViewModel) variable);
            return true;
        }
        return false;
    }
}
