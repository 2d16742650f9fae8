/*
 * Bundles eight observable text values for an info item, such as title, content, amount and
 * status, with a nullable click listener. Getters hand out the live holders rather than their
 * strings, so a value changes only through set on the returned field, which notifies its
 * observers.
 */
package com.selvavio.chaozhi.module.home.item;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

public final class InfoViewModel extends BaseViewModel {
    private ObservableField<String> title = new ObservableField<>("");

    private ObservableField<String> content = new ObservableField<>("");

    private ObservableField<String> hint = new ObservableField<>("");

    /**
     * code, amount, status and tip start with no value, so their get returns null, whereas title,
     * content, hint and subtitle start as empty strings.
     */
    private ObservableField<String> code = new ObservableField<>();

    private ObservableField<String> amount = new ObservableField<>();

    private ObservableField<String> status = new ObservableField<>();

    private ObservableField<String> tip = new ObservableField<>();

    private ObservableField<String> subtitle = new ObservableField<>("");

    /**
     * Held as a plain field, not an observable, so it carries no change notification; it may be
     * null.
     */
    private @Nullable
    View.OnClickListener clickListener;

    public final ObservableField<String> getTitle() {
        return this.title;
    }

    public final @Nullable
    View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final ObservableField<String> getContent() {
        return this.content;
    }

    public final ObservableField<String> getHint() {
        return this.hint;
    }

    public final ObservableField<String> getCode() {
        return this.code;
    }

    public final ObservableField<String> getAmount() {
        return this.amount;
    }

    public final ObservableField<String> getStatus() {
        return this.status;
    }

    public final ObservableField<String> getTip() {
        return this.tip;
    }

    public final ObservableField<String> getSubtitle() {
        return this.subtitle;
    }
}
