/*
 * Bindable state for one news row: image, time, title and subtitle as string observables, plus a
 * click listener. The observables never change identity, so callers fill the row with set() and
 * bound views follow, while the listener is swapped through setClick.
 */
package com.selvavio.chaozhi.module.home.viewmodel;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Home tab news row. All four text fields start as empty strings.
 */
public final class NewsItemViewModel extends BaseViewModel {

    private ObservableField<String> img = new ObservableField<>("");

    /**
     * Time is a string, so the caller formats the date before calling set().
     */
    private ObservableField<String> time = new ObservableField<>("");

    private ObservableField<String> title = new ObservableField<>("");

    private ObservableField<String> subtitle = new ObservableField<>("");

    private @Nullable View.OnClickListener click;

    public final ObservableField<String> img() {
        return this.img;
    }

    public final ObservableField<String> title() {
        return this.title;
    }

    /**
     * Returns null until setClick has been given a listener.
     */
    public final View.OnClickListener getClick() {
        return this.click;
    }

    public final ObservableField<String> subtitle() {
        return this.subtitle;
    }

    public final ObservableField<String> time() {
        return this.time;
    }

    /**
     * Replaces the previous listener, and null restores the unset state.
     */
    public final void setClick(@Nullable View.OnClickListener listener) {
        this.click = listener;
    }
}
