/*
 * Bindable state for one course row: image, name and ut strings, two integer observables, a line
 * flag and an item click listener. Each observable is built at declaration and handed out
 * unchanged by its getter, so callers fill the row with set() calls and a bound layout follows
 * them.
 */
package com.selvavio.chaozhi.module.home.viewmodel;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.draroro.base.BaseViewModel;

/**
 * Learn tab course row. Live type and score start at 0, showLine starts true, and text fields
 * start empty.
 */
public final class CourseItemViewModel extends BaseViewModel {

    private ObservableField<String> img = new ObservableField<>("");

    private ObservableField<String> name = new ObservableField<>("");

    /**
     * These hold plain ints. No range is enforced for liveType or liveScore here.
     */
    private ObservableInt liveType = new ObservableInt(0);

    /**
     * A score of 0 looks the same as a score that was never set, because 0 is also the starting
     * value.
     */
    private ObservableInt liveScore = new ObservableInt(0);

    private ObservableField<String> ut = new ObservableField<>("");

    /**
     * The only flag here that starts true, so a caller must set it false to hide the line.
     */
    private ObservableBoolean showLine = new ObservableBoolean(true);

    private @Nullable
    View.OnClickListener onItemClick;

    public final ObservableField<String> getImg() {
        return this.img;
    }

    /**
     * Null until setOnItemClick runs, since nothing in this class assigns a default.
     */
    public final @Nullable View.OnClickListener getOnItemClick() {
        return this.onItemClick;
    }

    public final ObservableBoolean getShowLine() {
        return this.showLine;
    }

    public final ObservableInt getLiveScore() {
        return this.liveScore;
    }

    public final ObservableField<String> getUt() {
        return this.ut;
    }

    public final ObservableField<String> getName() {
        return this.name;
    }

    /**
     * Always the same ObservableInt instance, so bound views follow set() calls.
     */
    public final ObservableInt getLiveType() {
        return this.liveType;
    }

    /**
     * Passing null removes the listener.
     */
    public final void setOnItemClick(@Nullable View.OnClickListener listener) {
        this.onItemClick = listener;
    }
}
