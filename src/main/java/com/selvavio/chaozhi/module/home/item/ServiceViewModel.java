package com.selvavio.chaozhi.module.home.item;

import android.text.SpannableString;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.draroro.base.BaseViewModel;

/**
 * Large item state. Every flag starts false, every int 0 and every string empty. The rich text
 * starts null.
 */
public final class ServiceViewModel extends BaseViewModel {

    private ObservableBoolean loading = new ObservableBoolean(false);

    private ObservableBoolean visible = new ObservableBoolean(false);

    private ObservableField<String> title = new ObservableField<>("");

    /**
     * Unlike the string fields, this starts null. Bindings must handle a missing SpannableString.
     */
    private ObservableField<SpannableString> richText = new ObservableField<>();

    private ObservableField<String> name = new ObservableField<>("");

    private ObservableField<String> code = new ObservableField<>("");

    private ObservableInt badgeCount = new ObservableInt(0);

    private ObservableInt pageIndex = new ObservableInt(0);

    private ObservableInt progress = new ObservableInt(0);

    private ObservableBoolean expanded = new ObservableBoolean(false);

    private ObservableBoolean selected = new ObservableBoolean(false);

    private ObservableField<String> label = new ObservableField<>("");

    private ObservableField<String> note = new ObservableField<>("");

    private ObservableField<String> message = new ObservableField<>("");

    private ObservableInt score = new ObservableInt(0);

    private ObservableBoolean refreshing = new ObservableBoolean(false);

    private @Nullable
    View.OnClickListener backClickListener;

    private @Nullable
    View.OnClickListener searchClickListener;

    private @Nullable
    View.OnClickListener cartClickListener;

    private @Nullable
    View.OnClickListener orderClickListener;

    private @Nullable
    View.OnClickListener menuClickListener;

    private @Nullable
    View.OnClickListener chatClickListener;

    private @Nullable
    View.OnClickListener callClickListener;

    private @Nullable
    View.OnClickListener mapClickListener;

    private @Nullable
    View.OnClickListener helpClickListener;

    private @Nullable
    View.OnClickListener refreshClickListener;

    private @Nullable
    View.OnClickListener retryClickListener;

    private @Nullable
    View.OnClickListener shareClickListener;

    private @Nullable
    View.OnClickListener openClickListener;

    /**
     * Assigned in the constructor rather than at declaration. Enabled starts false like the other
     * flags here.
     */
    private ObservableBoolean enabled;

    private ObservableField<String> footer;

    private ObservableField<String> caption;

    private ObservableField<String> hint;

    public ServiceViewModel() {
        // Retry is the only listener with a default. A click clears refreshing. Every other
        // listener stays null until its setter is called.
        this.retryClickListener = (view) -> onRetryClick(this, view);
        this.enabled = new ObservableBoolean(false);
        this.footer = new ObservableField<>("");
        this.caption = new ObservableField<>("");
        this.hint = new ObservableField<>("");
        // Created but never stored.
        new ObservableField<>("");
        new ObservableField<>("");
    }

    /**
     * Fields are never reassigned after construction, so these getters always return the same
     * observable instance. Bindings observe set() calls on it.
     */
    public final ObservableInt getPageIndex() {
        return this.pageIndex;
    }

    public final ObservableField<String> getMessage() {
        return this.message;
    }

    public final ObservableBoolean getExpanded() {
        return this.expanded;
    }

    public final ObservableField<String> getName() {
        return this.name;
    }

    public final ObservableField<String> getCode() {
        return this.code;
    }

    public final ObservableField<String> getNote() {
        return this.note;
    }

    public final ObservableField<SpannableString> getRichText() {
        return this.richText;
    }

    public final ObservableField<String> getLabel() {
        return this.label;
    }

    public final ObservableInt getBadgeCount() {
        return this.badgeCount;
    }

    public final @Nullable View.OnClickListener getShareClickListener() {
        return this.shareClickListener;
    }

    public final @Nullable View.OnClickListener getRefreshClickListener() {
        return this.refreshClickListener;
    }

    public final ObservableBoolean getRefreshing() {
        return this.refreshing;
    }

    public final ObservableBoolean getEnabled() {
        return this.enabled;
    }

    public final @Nullable View.OnClickListener getHelpClickListener() {
        return this.helpClickListener;
    }

    public final @Nullable View.OnClickListener getMapClickListener() {
        return this.mapClickListener;
    }

    public final @Nullable View.OnClickListener getCallClickListener() {
        return this.callClickListener;
    }

    public final @Nullable View.OnClickListener getChatClickListener() {
        return this.chatClickListener;
    }

    public final ObservableInt getScore() {
        return this.score;
    }

    public final @Nullable View.OnClickListener getMenuClickListener() {
        return this.menuClickListener;
    }

    public final @Nullable View.OnClickListener getOrderClickListener() {
        return this.orderClickListener;
    }

    public final @Nullable View.OnClickListener getBackClickListener() {
        return this.backClickListener;
    }

    public final @Nullable View.OnClickListener getSearchClickListener() {
        return this.searchClickListener;
    }


    public final ObservableField<String> getCaption() {
        return this.caption;
    }

    public final ObservableField<String> getHint() {
        return this.hint;
    }

    public final ObservableField<String> getFooter() {
        return this.footer;
    }

    /**
     * Each setter replaces only its own slot. Passing null clears it, and the matching getter then
     * returns null.
     */
    public final void setBackClickListener(@Nullable View.OnClickListener listener) {
        this.backClickListener = listener;
    }

    public final void setCallClickListener(@Nullable View.OnClickListener listener) {
        this.callClickListener = listener;
    }

    public final void setCartClickListener(@Nullable View.OnClickListener listener) {
        this.cartClickListener = listener;
    }

    public final void setChatClickListener(@Nullable View.OnClickListener listener) {
        this.chatClickListener = listener;
    }

    public final void setHelpClickListener(@Nullable View.OnClickListener listener) {
        this.helpClickListener = listener;
    }

    public final void setOpenClickListener(@Nullable View.OnClickListener listener) {
        this.openClickListener = listener;
    }

    public final void setMapClickListener(@Nullable View.OnClickListener listener) {
        this.mapClickListener = listener;
    }

    public final void setMenuClickListener(@Nullable View.OnClickListener listener) {
        this.menuClickListener = listener;
    }

    public final void setOrderClickListener(@Nullable View.OnClickListener listener) {
        this.orderClickListener = listener;
    }

    public final void setRefreshClickListener(@Nullable View.OnClickListener listener) {
        this.refreshClickListener = listener;
    }

    public final void setSearchClickListener(@Nullable View.OnClickListener listener) {
        this.searchClickListener = listener;
    }

    public final void setShareClickListener(@Nullable View.OnClickListener listener) {
        this.shareClickListener = listener;
    }

    public final @Nullable View.OnClickListener getOpenClickListener() {
        return this.openClickListener;
    }

    public final ObservableBoolean getLoading() {
        return this.loading;
    }

    public final @Nullable View.OnClickListener getRetryClickListener() {
        return this.retryClickListener;
    }

    public final ObservableField<String> getTitle() {
        return this.title;
    }

    public final ObservableInt getProgress() {
        return this.progress;
    }

    public final ObservableBoolean getSelected() {
        return this.selected;
    }

    public final ObservableBoolean getVisible() {
        return this.visible;
    }

    public final @Nullable View.OnClickListener getCartClickListener() {
        return this.cartClickListener;
    }

    // Built-in click handler: clears the refreshing flag.
    private static final void onRetryClick(ServiceViewModel viewModel, View view) {
        // Only resets the flag and ignores the clicked view. Whatever observes refreshing must
        // react to the change.
        viewModel.refreshing.set(false);
    }
}
