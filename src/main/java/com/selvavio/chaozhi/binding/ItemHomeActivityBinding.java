/*
 * Activity card binding. An ActivityItemViewModel supplies the image URL, title and subtitle as
 * observable strings, plus a click listener for the whole card. setViewModel or setVariable stores
 * the model and queues a rebind. executeBindings re-registers the three fields in slots 1 to 3 and
 * writes all four outputs in one pass, loading the image with the shared placeholder. The dirty
 * word only decides whether that pass runs.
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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.home.viewmodel.ActivityItemViewModel;
import com.draroro.frame.binding.ImageViewBindingAdapter;

/**
 * Binds ActivityItemViewModel into item_home_activity. Any change of a bound field marks its bit
 * dirty and the next executeBindings re-reads every field.
 */
public class ItemHomeActivityBinding extends ViewDataBinding {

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
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;

    @Nullable
    private ActivityItemViewModel viewModel;
    private long dirtyFlags = -1L;

    public ItemHomeActivityBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four tagged views at indexes 0 to 3: root layout, image, title and subtitle. The
        // constructor's casts must follow this order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * 4 local observable slots: 0 view model, 1 img, 2 title, 3 subtitle.
     */
    private ItemHomeActivityBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The slot count must exceed the highest index given to updateRegistration, here 3;
        // otherwise registering that slot would overrun the parent's listener array.
        super(bindingComponent, root, 4);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imgView = (ImageView) bindings[1];
        this.imgView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable ActivityItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0 is not tied to a registered field in this class. It only needs to make the
            // word nonzero so that executeBindings runs its full pass.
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
        // Skips a pass that finds nothing pending, for example a second scheduled rebind after the
        // first one already consumed the flags.
        if (dirtyFlags == 0) {
            return;
        }
        ActivityItemViewModel viewModel = this.viewModel;
        ObservableField<String> img = viewModel == null ? null : viewModel.img();
        ObservableField<String> title = viewModel == null ? null : viewModel.title();
        ObservableField<String> subtitle = viewModel == null ? null : viewModel.subtitle();
        updateRegistration(1, img);
        updateRegistration(2, title);
        updateRegistration(3, subtitle);
        // A null model or null field passes a null URL to the adapter, along with the placeholder
        // drawable.
        ImageViewBindingAdapter.loadImage(this.imgView, img == null ? null : img.get(), AppCompatResources.getDrawable(this.imgView.getContext(), R.drawable.img_placeholder), null, null, null);
        TextViewBindingAdapter.setText(this.titleView, title == null ? null : title.get());
        TextViewBindingAdapter.setText(this.subtitleView, subtitle == null ? null : subtitle.get());
        // The listener is read fresh on every pass, so a model swap replaces it and a null model
        // clears the previous one.
        this.rootLayout.setOnClickListener(viewModel == null ? null : viewModel.getClick());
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
            // 0x10 sits above the field bits 0x2 to 0x8 and marks a full refresh. executeBindings
            // only checks for nonzero.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Example: a title change arrives in slot 2 and sets 0x4. Returning true makes the
                // parent request the rebind that rewrites every view.
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.xmlmodel == variableId) {
            // A value of any other type throws ClassCastException at this cast. Null is accepted
            // and clears the card on the next pass.
            setViewModel((ActivityItemViewModel) variable);
            return true;
        }
        return false;
    }
}
