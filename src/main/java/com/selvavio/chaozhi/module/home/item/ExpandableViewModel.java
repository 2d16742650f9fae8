/*
 * Holds the bindable state for one expandable item: an icon, a title, loading, expanded and
 * enabled flags, and a click listener. Each getter returns the same holder every call, so callers
 * change state with set on that holder, which notifies its observers.
 */
package com.selvavio.chaozhi.module.home.item;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

public final class ExpandableViewModel extends BaseViewModel {

    /**
     * No initial value, so get returns null until an icon is set.
     */
    private ObservableField<Drawable> icon = new ObservableField<>();

    private ObservableField<String> title = new ObservableField<>("");

    /**
     * A plain field rather than an observable, so replacing it through setClickListener notifies
     * nothing; null means no listener.
     */
    private @Nullable
    View.OnClickListener clickListener;

    /**
     * Starts not loading, collapsed and enabled.
     */
    private ObservableBoolean loading = new ObservableBoolean(false);

    private ObservableBoolean expanded = new ObservableBoolean(false);

    private ObservableBoolean enabled = new ObservableBoolean(true);

    public final ObservableBoolean getExpanded() {
        return this.expanded;
    }

    public final ObservableBoolean getLoading() {
        return this.loading;
    }

    public final ObservableField<Drawable> getIcon() {
        return this.icon;
    }

    public final @Nullable View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final ObservableBoolean getEnabled() {
        return this.enabled;
    }

    public final ObservableField<String> getTitle() {
        return this.title;
    }

    public final void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
