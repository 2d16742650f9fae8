/*
 * Bindable state for one product switcher entry: a name, a selection flag and a click listener.
 * The flag and the name are created once and returned unchanged, so marking one entry and clearing
 * the others is done by the caller with set() on each instance.
 */
package com.selvavio.chaozhi.module.home.viewmodel;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Product switcher row. Selected starts true, so a new row shows as selected until the caller
 * clears it.
 */
public final class ProductItemViewModel extends BaseViewModel {

    private ObservableField<String> name = new ObservableField<>("");

    private ObservableBoolean selected = new ObservableBoolean(true);

    private @Nullable View.OnClickListener onItemClick;

    /**
     * Null until setOnItemClick runs.
     */
    public final @Nullable View.OnClickListener getOnItemClick() {
        return this.onItemClick;
    }

    public final ObservableBoolean getSelected() {
        return this.selected;
    }

    public final ObservableField<String> getName() {
        return this.name;
    }

    /**
     * Passing null removes the listener. The getter then returns null.
     */
    public final void setOnItemClick(@Nullable View.OnClickListener listener) {
        this.onItemClick = listener;
    }
}
