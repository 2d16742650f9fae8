/*
 * Pushes a SplashViewModel into the banner image and skip text held by SplashBinding. setViewModel
 * stores the model in the inherited field and sets bit 0x4, and observable changes set their
 * slot's bit through onFieldChange. executeBindings reads and clears the bits under the lock. It
 * then updates the image source, its visibility and the two click listeners only where their bits
 * are set. updateRegistration keeps each observable tied to its slot, so later changes come back
 * through onFieldChange.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.databinding.SplashBinding;
import com.selvavio.chaozhi.module.splash.model.SplashViewModel;
import com.draroro.frame.binding.ImageViewBindingAdapter;

/**
 * Binds SplashViewModel into activity_splash: bannerImage is loaded into the banner, bannerVisible
 * shows it, and the two click listeners go to the banner and the skip button.
 */
public class ActivitySplashBinding extends SplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Slot 0 is the root (tag layout/activity_splash_0), 1 the banner, 2 the skip button (tags
    // binding_1, binding_2).
    public ActivitySplashBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    // dirty bits: 0x1 bannerImage, 0x2 bannerVisible, 0x4 view model replaced, 0x8 invalidateAll
    private long dirtyFlags = -1L;

    /**
     * 2 is the number of local observable slots: 0 bannerImage, 1 bannerVisible.
     */
    private ActivitySplashBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The banner and skip views go to SplashBinding, which holds them as bannerImage and
        // skipText; the tag clearing below reaches them through those fields.
        super(bindingComponent, root, 2
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                );
        this.bannerImage.setTag(null);
        this.skipText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SplashViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 falls in every mask used in executeBindings (0xc, 0xd and 0xe), so a new model
            // re-reads both fields and both listeners.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.xmlmodel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SplashViewModel viewModel = this.viewModel;
        String bannerImageGet = null;
        boolean bannerVisibleGet = false;
        View.OnClickListener skipClickListener = null;
        View.OnClickListener bannerClickListener = null;

        // 0xf covers every defined bit, so the reads below are skipped only when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {
            // Listeners are not observable: they are read again only with a new view model.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    skipClickListener = viewModel.getSkipClickListener();
                    bannerClickListener = viewModel.getBannerClickListener();
                }
            }
            // Mask 0xd is bannerImage's own bit plus the replace and invalidate bits; for example,
            // a bannerImage change alone (0x1) reloads the image and leaves the visibility and
            // listeners untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> bannerImage = viewModel != null ? viewModel.getBannerImage() : null;
                updateRegistration(0, bannerImage);
                if (bannerImage != null) {
                    bannerImageGet = bannerImage.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableBoolean bannerVisible = viewModel != null ? viewModel.getBannerVisible() : null;
                updateRegistration(1, bannerVisible);
                if (bannerVisible != null) {
                    bannerVisibleGet = bannerVisible.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Also runs when no model is bound, in which case null is passed as the image.
            ImageViewBindingAdapter.loadImage(this.bannerImage, bannerImageGet, null, null, null, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A missing model or field leaves bannerVisibleGet false, so the banner is GONE.
            this.bannerImage.setVisibility(bannerVisibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With no model both listeners are null, which removes any listener set from an
            // earlier model.
            this.bannerImage.setOnClickListener(bannerClickListener);
            this.skipText.setOnClickListener(skipClickListener);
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
            // 0x8 selects every block, so assigning it and dropping the other bits loses nothing.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // No slot range check is made; updateRegistration here uses only slots 0 and 1, so only
        // bits 0x1 and 0x2 come in through this path.
        if (fieldId != BR._all) {
            return false;
        }
        // Slot n sets bit 1 << n.
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.xmlmodel == variableId) {
            // A value that is not a SplashViewModel throws ClassCastException.
            setViewModel((SplashViewModel) variable);
            return true;
        }
        return false;
    }
}
