/*
 * Product card binding driven by a HomeProductItemViewModel. setViewModel or setVariable stores
 * the model and requests a rebind. executeBindings then pulls six observable fields and a click
 * listener and writes them into the seven views mapped from the layout's tags. Each pass
 * re-registers the fields in slots 1 to 6 so that their later changes return through
 * onFieldChange. The flag word decides only whether a pass runs at all, not which views it
 * touches.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.home.viewmodel.HomeProductItemViewModel;
import com.draroro.frame.binding.ImageViewBindingAdapter;

/**
 * Binds HomeProductItemViewModel into item_course, a home tab product card. Any change of a bound field
 * marks its bit dirty and the next executeBindings re-reads every field.
 */
public class ItemCourseBinding extends ViewDataBinding {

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
    public final ImageView courseImage;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView priceView;
    @NonNull
    public final TextView originalPrice;
    @NonNull
    private final TextView reviewNumView;
    @NonNull
    private final RatingBar ratingBar;

    @Nullable
    private HomeProductItemViewModel viewModel;
    private long dirtyFlags = -1L;

    public ItemCourseBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of tagged views expected in the layout; the constructor casts indexes 0
        // to 6 in this order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * 7 local observable slots: 0 view model, 1 img, 2 name, 3 price, 4 originalPrice, 5 reviewNum,
     * 6 reviewStar.
     */
    private ItemCourseBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 7);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each setTag(null) removes the marker tag that mapBindings matched on.
        this.rootLayout.setTag(null);
        this.courseImage = (ImageView) bindings[1];
        this.courseImage.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.priceView = (TextView) bindings[3];
        this.priceView.setTag(null);
        this.originalPrice = (TextView) bindings[4];
        this.originalPrice.setTag(null);
        this.reviewNumView = (TextView) bindings[5];
        this.reviewNumView.setTag(null);
        this.ratingBar = (RatingBar) bindings[6];
        this.ratingBar.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x80, so the first executeBindings passes its zero check and fills
        // every view even before a model arrives. With no model, the texts get null and the rating
        // gets 0.
        invalidateAll();
    }

    public void setViewModel(@Nullable HomeProductItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0 is OR-ed in rather than assigned, so pending field bits survive.
            // executeBindings only tests for nonzero, so any bit triggers the same full pass.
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
            // Reading and clearing under one lock means a field change that lands during the pass
            // sets a fresh bit and queues another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        HomeProductItemViewModel viewModel = this.viewModel;
        ObservableField<String> img = viewModel == null ? null : viewModel.img();
        ObservableField<String> name = viewModel == null ? null : viewModel.name();
        ObservableField<String> price = viewModel == null ? null : viewModel.price();
        ObservableField<String> originalPrice = viewModel == null ? null : viewModel.originalPrice();
        ObservableField<String> reviewNum = viewModel == null ? null : viewModel.reviewNum();
        ObservableFloat reviewStar = viewModel == null ? null : viewModel.reviewStar();
        // updateRegistration moves the slot's listener to whatever field object the model now
        // returns. Passing null removes the listener, so a null model stops updates from the old
        // fields.
        updateRegistration(1, img);
        updateRegistration(2, name);
        updateRegistration(3, price);
        updateRegistration(4, originalPrice);
        updateRegistration(5, reviewNum);
        updateRegistration(6, reviewStar);
        // The placeholder drawable is resolved again on every pass and handed to the adapter with
        // the URL, which is null when there is no model or no field.
        ImageViewBindingAdapter.loadImage(this.courseImage, img == null ? null : img.get(), AppCompatResources.getDrawable(this.courseImage.getContext(), R.drawable.img_placeholder), null, null, null);
        TextViewBindingAdapter.setText(this.nameView, name == null ? null : name.get());
        TextViewBindingAdapter.setText(this.priceView, price == null ? null : price.get());
        TextViewBindingAdapter.setText(this.originalPrice, originalPrice == null ? null : originalPrice.get());
        TextViewBindingAdapter.setText(this.reviewNumView, reviewNum == null ? null : reviewNum.get());
        // A missing model or field gives 0 stars; otherwise the primitive float from the field is
        // applied as is.
        this.ratingBar.setRating(reviewStar == null ? 0f : reviewStar.get());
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
            // 0x80 lies above the seven slot bits 0x01 to 0x40, so it never collides with a field
            // change bit.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Slot n sets bit 1 << n; for example, the price field in slot 3 sets 0x8.
                // Returning true is what makes the parent request the rebind.
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.xmlmodel == variableId) {
            // Any value of another type throws ClassCastException at this cast. Null is accepted
            // and clears every view on the next pass.
            setViewModel((HomeProductItemViewModel) variable);
            return true;
        }
        return false;
    }
}
