/*
 * Collects the bindable state of the home page: text for a trial video block and a weike block,
 * and one click listener per page action. The string observables are created at declaration and
 * returned as the same instances, so a caller fills the page with set() calls and bound views
 * refresh. The listeners are ordinary fields replaced by setters. Nothing in the class links a
 * text field to a handler, so the caller decides which handler serves each section.
 */
package com.selvavio.chaozhi.module.home.viewmodel;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.draroro.base.BaseViewModel;

/**
 * Home tab state. Seven text fields start empty: the trial video's image, title and teacher, and
 * the weike's cover, title, teacher and play count. Six listeners, each null until its setter
 * runs, wire the video, weike, store, free, weike list and subject actions independently.
 */
public final class HomeViewModel extends BaseViewModel {

    /**
     * Empty rather than null at the start, so a text binding needs no null check before the caller
     * fills it.
     */
    private ObservableField<String> videoTitle = new ObservableField<>("");

    private ObservableField<String> videoTeacher = new ObservableField<>("");

    private ObservableField<String> videoImg = new ObservableField<>("");

    private ObservableField<String> weikeTitle = new ObservableField<>("");

    private ObservableField<String> weikeTeacher = new ObservableField<>("");

    /**
     * Held as text, so the caller turns a play count into a string before calling set().
     */
    private ObservableField<String> weikePlayNum = new ObservableField<>("");

    private ObservableField<String> weikeCover = new ObservableField<>("");

    /**
     * Each listener slot is separate. Setting one never changes another, and passing null to a
     * setter clears only that slot.
     */
    private @Nullable
    View.OnClickListener videoClick;

    private @Nullable
    View.OnClickListener storeClick;

    private @Nullable
    View.OnClickListener freeClick;

    private @Nullable
    View.OnClickListener weikeListClick;

    private @Nullable
    View.OnClickListener subjectClick;

    private @Nullable
    View.OnClickListener weikeClick;

    /**
     * The text fields are never reassigned, so each getter always returns the same instance. Views
     * observing it see later set() calls.
     */
    public final ObservableField<String> videoTitle() {
        return this.videoTitle;
    }

    /**
     * Null until setVideoClick runs, so the video block has no handler by default.
     */
    public final @Nullable
    View.OnClickListener getVideoClick() {
        return this.videoClick;
    }

    public final ObservableField<String> weikeTitle() {
        return this.weikeTitle;
    }

    public final @Nullable
    View.OnClickListener getSubjectClick() {
        return this.subjectClick;
    }

    public final ObservableField<String> weikePlayNum() {
        return this.weikePlayNum;
    }

    public final ObservableField<String> weikeCover() {
        return this.weikeCover;
    }

    public final ObservableField<String> weikeTeacher() {
        return this.weikeTeacher;
    }

    public final ObservableField<String> videoImg() {
        return this.videoImg;
    }

    public final @Nullable
    View.OnClickListener getWeikeListClick() {
        return this.weikeListClick;
    }

    public final @Nullable
    View.OnClickListener getWeikeClick() {
        return this.weikeClick;
    }

    public final @Nullable
    View.OnClickListener getStoreClick() {
        return this.storeClick;
    }

    public final @Nullable
    View.OnClickListener getFreeClick() {
        return this.freeClick;
    }

    public final ObservableField<String> videoTeacher() {
        return this.videoTeacher;
    }

    /**
     * Null clears the subject action. The getter then returns null.
     */
    public final void setSubjectClick(@Nullable View.OnClickListener listener) {
        this.subjectClick = listener;
    }

    /**
     * Replaces the previous video listener outright, and the getter returns exactly what was
     * passed last.
     */
    public final void setVideoClick(@Nullable View.OnClickListener listener) {
        this.videoClick = listener;
    }

    public final void setWeikeClick(@Nullable View.OnClickListener listener) {
        this.weikeClick = listener;
    }

    public final void setStoreClick(@Nullable View.OnClickListener listener) {
        this.storeClick = listener;
    }

    public final void setFreeClick(@Nullable View.OnClickListener listener) {
        this.freeClick = listener;
    }

    /**
     * weikeListClick and weikeClick are separate slots, so the single weike item and the weike
     * list can run different handlers.
     */
    public final void setWeikeListClick(@Nullable View.OnClickListener listener) {
        this.weikeListClick = listener;
    }
}
