package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.draroro.base.BaseViewModel;

/**
 * Counter item. Count and index start at 0, enabled starts true, and text fields start empty.
 */
public final class CounterViewModel extends BaseViewModel {

    private ObservableField<String> title = new ObservableField<>("");

    private ObservableField<String> subtitle = new ObservableField<>("");

    /**
     * These hold plain ints. No range is enforced for count or index here.
     */
    private ObservableInt count = new ObservableInt(0);

    private ObservableInt index = new ObservableInt(0);

    private ObservableField<String> hint = new ObservableField<>("");

    private ObservableBoolean enabled = new ObservableBoolean(true);

    private @Nullable
    View.OnClickListener clickListener;

    public final ObservableField<String> getTitle() {
        return this.title;
    }

    public final @Nullable View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final ObservableBoolean getEnabled() {
        return this.enabled;
    }

    public final ObservableInt getIndex() {
        return this.index;
    }

    public final ObservableField<String> getHint() {
        return this.hint;
    }

    public final ObservableField<String> getSubtitle() {
        return this.subtitle;
    }

    /**
     * Always the same ObservableInt instance, so bound views follow set() calls.
     */
    public final ObservableInt getCount() {
        return this.count;
    }

    /**
     * Passing null removes the listener.
     */
    public final void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
