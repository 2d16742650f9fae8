package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Toggle row state. Checked starts true, so a new toggle shows as on until the caller clears it.
 */
public final class ToggleViewModel extends BaseViewModel {

    private ObservableField<String> text = new ObservableField<>("");

    private ObservableBoolean checked = new ObservableBoolean(true);

    private @Nullable View.OnClickListener clickListener;

    public final @Nullable View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final ObservableBoolean getChecked() {
        return this.checked;
    }

    public final ObservableField<String> getText() {
        return this.text;
    }

    /**
     * Passing null removes the listener. The getter then returns null.
     */
    public final void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
