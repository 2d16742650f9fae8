/*
 * Bindable state for one library entry row: five text fields that start empty, an icon, an
 * arbitrary tag, an integer status, and visible and enabled flags. It also holds four handlers,
 * for delete, action, whole-item taps and long presses. Values change through the returned
 * observables. Handlers are installed with the setters and read as null until then.
 */
package com.selvavio.chaozhi.module.datalibrary.item;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.draroro.base.BaseViewModel;

public final class LibraryEntryViewModel extends BaseViewModel {

    /**
     * Holds any object and has no initial value, so readers get null until it is set and must cast
     * whatever they get back.
     */
    private ObservableField<Object> tag = new ObservableField<>();
    private ObservableField<String> label = new ObservableField<>("");
    private ObservableField<String> summary = new ObservableField<>("");
    private ObservableField<String> title = new ObservableField<>("");
    private ObservableField<String> subtitle = new ObservableField<>("");
    private ObservableField<String> hint = new ObservableField<>("");
    private ObservableField<Drawable> icon = new ObservableField<>();
    /**
     * Starts at 0. Nothing here gives its values a meaning, so they belong to the code that sets
     * and binds it.
     */
    private ObservableInt status = new ObservableInt(0);
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener actionClickListener;
    private View.OnClickListener itemClickListener;
    /**
     * A long-click listener returns a boolean. Returning true marks the press as handled, so the
     * view does not also treat it as a plain click.
     */
    private View.OnLongClickListener longClickListener;
    /**
     * Starts false while enabled starts true, so a new entry is enabled, but whatever binds
     * visible stays hidden until set(true).
     */
    private ObservableBoolean visible = new ObservableBoolean( false);
    private ObservableBoolean enabled = new ObservableBoolean(true);

    public final View.OnClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public final ObservableField<String> getSummary() {
        return summary;
    }

    public final ObservableBoolean getVisible() {
        return visible;
    }

    public final ObservableField<Object> getTag() {
        return tag;
    }

    public final View.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public final View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public final ObservableBoolean getEnabled() {
        return enabled;
    }

    public final ObservableField<String> getTitle() {
        return title;
    }

    public final ObservableInt getStatus() {
        return status;
    }

    public final ObservableField<String> getSubtitle() {
        return subtitle;
    }

    public final ObservableField<String> getHint() {
        return hint;
    }

    public final View.OnClickListener getActionClickListener() {
        return actionClickListener;
    }

    public final ObservableField<Drawable> getIcon() {
        return icon;
    }

    public final ObservableField<String> getLabel() {
        return label;
    }

    public final void setActionClickListener(View.OnClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public final void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public final void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
