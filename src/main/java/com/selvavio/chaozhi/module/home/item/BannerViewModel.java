package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Banner item. All four text fields start as empty strings.
 */
public final class BannerViewModel extends BaseViewModel {

    private ObservableField<String> title = new ObservableField<>("");

    private ObservableField<String> description = new ObservableField<>("");

    private ObservableField<String> note = new ObservableField<>("");

    private ObservableField<String> caption = new ObservableField<>("");

    private @Nullable View.OnClickListener clickListener;

    public final ObservableField<String> getTitle() {
        return this.title;
    }

    public final ObservableField<String> getNote() {
        return this.note;
    }

    /**
     * Returns null until setClickListener has been given a listener.
     */
    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final ObservableField<String> getCaption() {
        return this.caption;
    }

    public final ObservableField<String> getDescription() {
        return this.description;
    }

    public final void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
