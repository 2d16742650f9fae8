package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.draroro.base.BaseViewModel;

/**
 * Selectable row. It starts unchecked, with an empty name and description.
 */
public final class SelectableItemViewModel extends BaseViewModel {

    private ObservableField<String> name;

    private ObservableField<String> description;

    private ObservableBoolean checked;

    private @Nullable
    View.OnClickListener clickListener;

    public SelectableItemViewModel() {
        // Created but never stored.
        new ObservableInt();
        this.name = new ObservableField<>("");
        this.description = new ObservableField<>("");
        this.checked = new ObservableBoolean(false);
    }

    public final ObservableField<String> getName() {
        return this.name;
    }

    public final @Nullable View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * Always the same ObservableBoolean instance. Selection changes go through set() so bound
     * views update.
     */
    public final ObservableBoolean getChecked() {
        return this.checked;
    }

    public final ObservableField<String> getDescription() {
        return this.description;
    }

    /**
     * Passing null removes the listener. getClickListener then returns null.
     */
    public final void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
