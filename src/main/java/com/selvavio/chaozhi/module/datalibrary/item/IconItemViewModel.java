/*
 * Bindable state for a list row that shows an icon with text. The text starts empty, the status at
 * 0 and the selected flag at true. One click handler is installed through its setter. Values
 * change through the returned observables, so bound views update without new objects.
 */
package com.selvavio.chaozhi.module.datalibrary.item;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.draroro.base.BaseViewModel;

public final class IconItemViewModel extends BaseViewModel {

    private ObservableField<String> text = new ObservableField<>("");
    /**
     * No initial value, so the icon reads as null until something sets it.
     */
    private ObservableField<Drawable> icon = new ObservableField<>();
    private ObservableInt status = new ObservableInt(0);
    private ObservableBoolean selected = new ObservableBoolean(true);
    private View.OnClickListener clickListener;

    public final ObservableField<Drawable> getIcon() {
        return icon;
    }

    public final View.OnClickListener getClickListener() {
        return clickListener;
    }

    public final ObservableBoolean getSelected() {
        return selected;
    }

    public final ObservableField<String> getText() {
        return text;
    }

    public final ObservableInt getStatus() {
        return status;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
