/*
 * Holds what the launch screen binds: the banner image, its visibility, and the skip and banner
 * click handlers. The two observables are final, so their identity is fixed and changes flow
 * through set(). The two listeners are plain fields with setters and carry no null annotations.
 */
package com.selvavio.chaozhi.module.splash.model;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * State of the launch screen (layout activity_splash): the banner image and whether it shows, and
 * the skip and banner taps. The banner stays hidden until SplashActivity has a banner to show.
 */
public final class SplashViewModel extends BaseViewModel {
    /**
     * Unlike the other view models, this starts null rather than as an empty string, so an image
     * binding must accept null.
     */
    private final ObservableField<String> bannerImage = new ObservableField<>();
    private final ObservableBoolean bannerVisible = new ObservableBoolean(false);
    private View.OnClickListener skipClickListener;
    private View.OnClickListener bannerClickListener;

    public final ObservableField<String> getBannerImage() {
        return bannerImage;
    }

    public final ObservableBoolean getBannerVisible() {
        return bannerVisible;
    }

    public final View.OnClickListener getSkipClickListener() {
        return skipClickListener;
    }

    public final void setSkipClickListener(View.OnClickListener skipClickListener) {
        this.skipClickListener = skipClickListener;
    }

    public final View.OnClickListener getBannerClickListener() {
        return bannerClickListener;
    }

    public final void setBannerClickListener(View.OnClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }
}
