package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Name, value and caption row. All fields start as empty strings.
 */
public final class ItemViewModel extends BaseViewModel {

    private ObservableField<String> name = new ObservableField<>("");

    private ObservableField<String> value = new ObservableField<>("");

    private ObservableField<String> caption = new ObservableField<>("");

    private @Nullable
    View.OnClickListener clickListener;

    public final ObservableField<String> getCaption() {
        return this.caption;
    }

    public final ObservableField<String> getValue() {
        return this.value;
    }

    public final ObservableField<String> getName() {
        return this.name;
    }

    /**
     * Passing null removes the listener. getClickListener then returns null.
     */
    public final void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final @Nullable View.OnClickListener getClickListener() {
        return this.clickListener;
    }
}
