package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;

import com.draroro.base.BaseViewModel;

/**
 * Card item. Every text field starts as an empty string, not null.
 */
public final class CardViewModel extends BaseViewModel {

    private ObservableField<String> title = new ObservableField<>("");

    private ObservableField<String> subtitle;

    private ObservableField<String> description;

    private ObservableField<String> footer;

    private ObservableField<String> header;

    private ObservableFloat ratio;

    private @Nullable
    View.OnClickListener clickListener;

    public CardViewModel() {
        // Created but never stored.
        new ObservableField<>("");
        this.subtitle = new ObservableField<>("");
        this.description = new ObservableField<>("");
        this.footer = new ObservableField<>("");
        this.header = new ObservableField<>("");
        // The ratio defaults to 5.0 until a caller sets another value.
        this.ratio = new ObservableFloat(5.0f);
    }

    public final ObservableField<String> getHeader() {
        return this.header;
    }

    public final ObservableField<String> getDescription() {
        return this.description;
    }

    public final @Nullable View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final ObservableField<String> getTitle() {
        return this.title;
    }

    public final ObservableField<String> getSubtitle() {
        return this.subtitle;
    }

    /**
     * Always the same ObservableFloat instance. Bound views update through set(), never by
     * swapping the field.
     */
    public final ObservableFloat getRatio() {
        return this.ratio;
    }

    public final ObservableField<String> getFooter() {
        return this.footer;
    }

    /**
     * Passing null removes the listener.
     */
    public final void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
