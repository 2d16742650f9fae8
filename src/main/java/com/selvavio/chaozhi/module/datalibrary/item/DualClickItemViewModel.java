/*
 * Bindable state for a list row with two tap targets: a title and subtitle that start empty, a
 * selected flag, and separate left and right click handlers. Callers change the text and the flag
 * through the returned observables and install the handlers with the setters. A handler that was
 * never set reads as null.
 */
package com.selvavio.chaozhi.module.datalibrary.item;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

public final class DualClickItemViewModel extends BaseViewModel {

    private ObservableField<String> title = new ObservableField<>("");
    private ObservableField<String> subtitle = new ObservableField<>("");
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * Starts true, so a new row shows as selected until something calls set(false) on the returned
     * observable.
     */
    private ObservableBoolean selected = new ObservableBoolean(true);

    public final View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public final View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public final ObservableBoolean getSelected() {
        return selected;
    }

    public final ObservableField<String> getTitle() {
        return title;
    }

    public final ObservableField<String> getSubtitle() {
        return subtitle;
    }

    public final void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public final void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
