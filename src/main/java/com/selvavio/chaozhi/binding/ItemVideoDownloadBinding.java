/*
 * Keeps one download row's views in step with a LibraryEntryViewModel through a 64-bit dirty mask.
 * Setting the model or calling invalidateAll sets a high bit and requests a rebind. Each
 * observable field the row reads is registered under a slot number, so a change to it reaches
 * onFieldChange and sets the matching low bit. executeBindings takes and clears the mask, then
 * rewrites only the views whose bits are set, or every view plus the click listeners when a high
 * bit is set. Every read and write of the mask is synchronized on the binding.
 */
package com.selvavio.chaozhi.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.module.datalibrary.item.LibraryEntryViewModel;

/**
 * Binds LibraryEntryViewModel into item_video_download, a playback download: thumbnail (binding_1,
 * tag), title (binding_2, label), duration (binding_3, summary), sizes (binding_4, subtitle),
 * percent (binding_5, title), progress (binding_6, status), the action (binding_7 with its icon
 * binding_8 and text binding_9, hint), the delete button (binding_10) and the divider (binding_11,
 * shown while enabled). A finished download (visible) hides percent, progress and action. The row
 * takes the item and long clicks.
 * Slots 0-9: tag, label, summary, title, subtitle, hint, icon, status, visible, enabled; bit
 * 0x400 marks a new view model and 0x800 invalidateAll.
 */
public class ItemVideoDownloadBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final View rowLayout;
    @NonNull
    public final ImageView thumbnailView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView durationView;
    @NonNull
    public final TextView sizeView;
    @NonNull
    public final TextView percentView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View actionLayout;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final View divider;
    /**
     * Read only inside executeBindings. It is replaced only through setViewModel, which also
     * forces a full pass.
     */
    @Nullable
    private LibraryEntryViewModel viewModel;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x800
     * before any pass runs.
     */
    private long dirtyFlags = -1L;

    public ItemVideoDownloadBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 12 views, which the other constructor reads by index 0
        // to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ItemVideoDownloadBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 10 is the number of observable slots, matching slot ids 0 to 9 used by
        // updateRegistration and accepted by onFieldChange.
        super(bindingComponent, root, 10);
        this.rowLayout = (View) bindings[0];
        this.thumbnailView = (ImageView) bindings[1];
        this.titleView = (TextView) bindings[2];
        this.durationView = (TextView) bindings[3];
        this.sizeView = (TextView) bindings[4];
        this.percentView = (TextView) bindings[5];
        this.progressBar = (ProgressBar) bindings[6];
        this.actionLayout = (View) bindings[7];
        this.actionIcon = (ImageView) bindings[8];
        this.actionText = (TextView) bindings[9];
        this.deleteButton = (TextView) bindings[10];
        this.divider = (View) bindings[11];
        // Clears the tags that mapBindings used to locate the views.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        // Links the root view to this binding so DataBindingUtil can find the binding from the
        // view.
        setRootTag(root);
        // Schedules the first full pass; the views show nothing from a model until executeBindings
        // runs.
        invalidateAll();
    }

    public void setViewModel(@Nullable LibraryEntryViewModel viewModel) {
        // The field is written outside the lock; only the dirty bit is set under it.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        // 10 is xmlmodel, the only variable id.
        notifyPropertyChanged(BR.xmlmodel);
        // requestRebind schedules the pass, so several changes made before it runs are bound
        // together.
        super.requestRebind();
    }

    @Nullable
    public LibraryEntryViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false and leaves the binding untouched.
        if (BR.xmlmodel == variableId) {
            setViewModel((LibraryEntryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full pass covers any low bits that were pending.
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again after any change sets a bit.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications (BR._all, which ObservableField.set sends) count. A slot
        // outside 0 to 9 is ignored and false is returned.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 9) {
            return false;
        }
        synchronized (this) {
            // Example: the status ObservableInt in slot 7 changes, so bit 1 << 7 = 0x80 is set and
            // the next pass only resets the progress bar.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The mask is cleared before binding, so a change that arrives during the pass sets a
            // fresh bit and gets its own pass.
            this.dirtyFlags = 0;
        }
        LibraryEntryViewModel viewModel = this.viewModel;
        // A new view model (or invalidateAll) re-reads everything.
        boolean all = (dirtyFlags & 0xC00L) != 0;

        if (all || (dirtyFlags & 0x1L) != 0) {
            ObservableField<Object> tag = viewModel != null ? viewModel.getTag() : null;
            // updateRegistration moves slot 0's listener to the current field, or drops it when
            // the field is null, so an old model's field no longer marks this row dirty.
            updateRegistration(0, tag);
            Object thumbnail = tag != null ? tag.get() : null;
            // A tag that is not a Drawable, including null, clears the thumbnail.
            ImageViewBindingAdapter.setImageDrawable(this.thumbnailView, thumbnail instanceof Drawable ? (Drawable) thumbnail : null);
        }
        if (all || (dirtyFlags & 0x2L) != 0) {
            ObservableField<String> label = viewModel != null ? viewModel.getLabel() : null;
            updateRegistration(1, label);
            // With no model or no field, the text is set to null, so the previous row's title does
            // not remain.
            TextViewBindingAdapter.setText(this.titleView, label != null ? label.get() : null);
        }
        if (all || (dirtyFlags & 0x4L) != 0) {
            ObservableField<String> summary = viewModel != null ? viewModel.getSummary() : null;
            updateRegistration(2, summary);
            TextViewBindingAdapter.setText(this.durationView, summary != null ? summary.get() : null);
        }
        if (all || (dirtyFlags & 0x8L) != 0) {
            ObservableField<String> title = viewModel != null ? viewModel.getTitle() : null;
            updateRegistration(3, title);
            TextViewBindingAdapter.setText(this.percentView, title != null ? title.get() : null);
        }
        if (all || (dirtyFlags & 0x10L) != 0) {
            ObservableField<String> subtitle = viewModel != null ? viewModel.getSubtitle() : null;
            updateRegistration(4, subtitle);
            TextViewBindingAdapter.setText(this.sizeView, subtitle != null ? subtitle.get() : null);
        }
        if (all || (dirtyFlags & 0x20L) != 0) {
            ObservableField<String> hint = viewModel != null ? viewModel.getHint() : null;
            updateRegistration(5, hint);
            TextViewBindingAdapter.setText(this.actionText, hint != null ? hint.get() : null);
        }
        if (all || (dirtyFlags & 0x40L) != 0) {
            ObservableField<Drawable> icon = viewModel != null ? viewModel.getIcon() : null;
            updateRegistration(6, icon);
            ImageViewBindingAdapter.setImageDrawable(this.actionIcon, icon != null ? icon.get() : null);
        }
        if (all || (dirtyFlags & 0x80L) != 0) {
            ObservableInt status = viewModel != null ? viewModel.getStatus() : null;
            updateRegistration(7, status);
            // With no model or no status, the bar shows 0.
            this.progressBar.setProgress(status != null ? status.get() : 0);
        }
        if (all || (dirtyFlags & 0x100L) != 0) {
            ObservableBoolean visible = viewModel != null ? viewModel.getVisible() : null;
            updateRegistration(8, visible);
            // A missing model or flag counts as unfinished, so all three views show.
            int unfinished = visible != null && visible.get() ? View.GONE : View.VISIBLE;
            this.percentView.setVisibility(unfinished);
            this.progressBar.setVisibility(unfinished);
            this.actionLayout.setVisibility(unfinished);
        }
        if (all || (dirtyFlags & 0x200L) != 0) {
            ObservableBoolean enabled = viewModel != null ? viewModel.getEnabled() : null;
            updateRegistration(9, enabled);
            // The divider is hidden unless enabled is true.
            this.divider.setVisibility(enabled != null && enabled.get() ? View.VISIBLE : View.GONE);
        }
        // The listeners are plain fields: they are read again only for a new view model.
        if (all) {
            // With a null model all four listeners are removed.
            this.rowLayout.setOnClickListener(viewModel != null ? viewModel.getItemClickListener() : null);
            this.rowLayout.setOnLongClickListener(viewModel != null ? viewModel.getLongClickListener() : null);
            this.actionLayout.setOnClickListener(viewModel != null ? viewModel.getActionClickListener() : null);
            this.deleteButton.setOnClickListener(viewModel != null ? viewModel.getDeleteClickListener() : null);
        }
    }
}
