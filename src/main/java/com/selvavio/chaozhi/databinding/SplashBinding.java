/*
 * Base type for the splash screen's binding that holds its two views and the current
 * SplashViewModel. A concrete subclass implements setViewModel and stores the model in viewModel,
 * which getViewModel returns.
 */
package com.selvavio.chaozhi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvavio.chaozhi.module.splash.model.SplashViewModel;

/**
 * Binding of layout activity_splash (the mapper creates binding.ActivitySplashBinding): the
 * banner image and the skip button, bound to SplashViewModel through the variable xmlmodel.
 */
public abstract class SplashBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final TextView skipText;

    /**
     * Protected so the implementing subclass can store the model; it stays null until setViewModel
     * is called with one.
     */
    @Nullable
    protected SplashViewModel viewModel;

    protected SplashBinding(Object bindingComponent, View root, int localFieldCount,
                            ImageView bannerImage, TextView skipText) {
        super(bindingComponent, root, localFieldCount);
        this.bannerImage = bannerImage;
        this.skipText = skipText;
    }

    public abstract void setViewModel(@Nullable SplashViewModel viewModel);

    @Nullable
    public SplashViewModel getViewModel() {
        return viewModel;
    }
}
