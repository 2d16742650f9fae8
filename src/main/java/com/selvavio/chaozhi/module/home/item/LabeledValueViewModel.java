/*
 * Holds label, value and caption text for one row as observable strings, plus a nullable click
 * listener; getters return the shared holders, to be read or set.
 */
package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

public final class LabeledValueViewModel extends BaseViewModel {

    private ObservableField<String> label;

    private ObservableField<String> value;

    private ObservableField<String> caption;

    private @Nullable
    View.OnClickListener clickListener;

    /**
     * All three holders are created here with empty strings, so get never returns null before a
     * set call.
     */
    public LabeledValueViewModel() {
        this.label = new ObservableField<>("");
        this.value = new ObservableField<>("");
        this.caption = new ObservableField<>("");
    }

    public final ObservableField<String> getLabel() {
        return this.label;
    }

    public final @Nullable View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final ObservableField<String> getValue() {
        return this.value;
    }

    public final ObservableField<String> getCaption() {
        return this.caption;
    }
}
