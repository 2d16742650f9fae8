/*
 * Holds the bindable state of one subject row: a name and image string, a selection flag and an
 * optional click listener. The constructor creates every observable once and no method replaces
 * them, so a layout bound to the getters keeps tracking later set() calls on the same instances.
 */
package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Subject picker row. It starts unselected, with an empty name and image.
 */
public final class SubjectItemViewModel extends BaseViewModel {

    private ObservableField<String> name;

    private ObservableField<String> img;

    private ObservableBoolean selected;

    private @Nullable
    View.OnClickListener clickListener;

    public SubjectItemViewModel() {
        this.name = new ObservableField<>("");
        this.img = new ObservableField<>("");
        // Selection begins false, so a caller that highlights a chosen subject must call set(true)
        // on this instance rather than build a new one.
        this.selected = new ObservableBoolean(false);
    }

    public final ObservableField<String> getName() {
        return this.name;
    }

    /**
     * Null until setClickListener runs, because the constructor leaves the listener unassigned, so
     * a binding must accept a missing handler.
     */
    public final @Nullable View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * Always the same ObservableBoolean instance. Selection changes go through set() so bound
     * views update.
     */
    public final ObservableBoolean getSelected() {
        return this.selected;
    }

    public final ObservableField<String> getImg() {
        return this.img;
    }

    /**
     * Passing null removes the listener. getClickListener then returns null.
     */
    public final void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
