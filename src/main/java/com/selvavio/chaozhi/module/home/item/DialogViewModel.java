package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.draroro.base.BaseViewModel;

/**
 * Dialog state. Seven text fields start empty. Six listeners, each null until its setter runs,
 * wire the close, cancel, confirm and primary, secondary and tertiary actions independently.
 */
public final class DialogViewModel extends BaseViewModel {

    private ObservableField<String> title = new ObservableField<>("");

    private ObservableField<String> subtitle = new ObservableField<>("");

    private ObservableField<String> hint = new ObservableField<>("");

    private ObservableField<String> footer = new ObservableField<>("");

    private ObservableField<String> caption = new ObservableField<>("");

    private ObservableField<String> label = new ObservableField<>("");

    private ObservableField<String> tip = new ObservableField<>("");

    /**
     * Each listener slot is separate. Setting one never changes another, and passing null to a
     * setter clears only that slot.
     */
    private @Nullable
    View.OnClickListener closeClickListener;

    private @Nullable
    View.OnClickListener primaryClickListener;

    private @Nullable
    View.OnClickListener secondaryClickListener;

    private @Nullable
    View.OnClickListener tertiaryClickListener;

    private @Nullable
    View.OnClickListener cancelClickListener;

    private @Nullable
    View.OnClickListener confirmClickListener;

    public DialogViewModel() {
        // Created but never stored.
        new ObservableInt(0);
    }

    /**
     * The text fields are never reassigned, so each getter always returns the same instance. Views
     * observing it see later set() calls.
     */
    public final ObservableField<String> getTitle() {
        return this.title;
    }

    public final @Nullable
    View.OnClickListener getCloseClickListener() {
        return this.closeClickListener;
    }

    public final ObservableField<String> getFooter() {
        return this.footer;
    }

    public final @Nullable
    View.OnClickListener getCancelClickListener() {
        return this.cancelClickListener;
    }

    public final ObservableField<String> getLabel() {
        return this.label;
    }

    public final ObservableField<String> getTip() {
        return this.tip;
    }

    public final ObservableField<String> getCaption() {
        return this.caption;
    }

    public final ObservableField<String> getHint() {
        return this.hint;
    }

    public final @Nullable
    View.OnClickListener getTertiaryClickListener() {
        return this.tertiaryClickListener;
    }

    public final @Nullable
    View.OnClickListener getConfirmClickListener() {
        return this.confirmClickListener;
    }

    public final @Nullable
    View.OnClickListener getPrimaryClickListener() {
        return this.primaryClickListener;
    }

    public final @Nullable
    View.OnClickListener getSecondaryClickListener() {
        return this.secondaryClickListener;
    }

    public final ObservableField<String> getSubtitle() {
        return this.subtitle;
    }

    /**
     * Null clears the cancel action. The getter then returns null.
     */
    public final void setCancelClickListener(@Nullable View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    public final void setCloseClickListener(@Nullable View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    public final void setConfirmClickListener(@Nullable View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }

    public final void setPrimaryClickListener(@Nullable View.OnClickListener listener) {
        this.primaryClickListener = listener;
    }

    public final void setSecondaryClickListener(@Nullable View.OnClickListener listener) {
        this.secondaryClickListener = listener;
    }

    public final void setTertiaryClickListener(@Nullable View.OnClickListener listener) {
        this.tertiaryClickListener = listener;
    }
}
