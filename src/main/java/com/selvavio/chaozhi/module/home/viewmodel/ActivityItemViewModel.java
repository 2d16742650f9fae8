/*
 * Bindable state for one activity row: three string observables, read through accessors named
 * after their fields, plus one replaceable click listener. The observables are created at
 * declaration and never reassigned, so views update through set() on them, while the listener is
 * swapped through setClick.
 */
package com.selvavio.chaozhi.module.home.viewmodel;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Home tab activity row: image, title and subtitle. All fields start as empty strings.
 */
public final class ActivityItemViewModel extends BaseViewModel {

    private ObservableField<String> img = new ObservableField<>("");

    private ObservableField<String> title = new ObservableField<>("");

    private ObservableField<String> subtitle = new ObservableField<>("");

    private @Nullable
    View.OnClickListener click;

    public final ObservableField<String> subtitle() {
        return this.subtitle;
    }

    public final ObservableField<String> title() {
        return this.title;
    }

    public final ObservableField<String> img() {
        return this.img;
    }

    /**
     * Passing null removes the listener. getClick then returns null.
     */
    public final void setClick(@Nullable View.OnClickListener listener) {
        this.click = listener;
    }

    /**
     * Stays null until setClick is called with a listener.
     */
    public final @Nullable View.OnClickListener getClick() {
        return this.click;
    }
}
