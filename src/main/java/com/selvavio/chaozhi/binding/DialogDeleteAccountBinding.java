/*
 * Keeps dialog_delete_account in step with a PersonalSettingViewModel. Four observable fields sit
 * in local slots, and a change in slot n sets dirty bit 1 << n. requestRebind then schedules
 * executeBindings, which updates only the views behind the set bits. setViewModel marks 0x10,
 * which re-reads every field and both listeners; invalidateAll marks 0x20, which also attaches the
 * text watcher. Text typed into the code field flows back through codeEditTextChanged into
 * hintText.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.setting.view.PersonalSettingViewModel;

/**
 * Binds PersonalSettingViewModel into dialog_delete_account: the masked account (titleText), the
 * SMS code field (hintText, both ways), the get-code button (subtitleText, enabled by
 * switchEnabled, left click) and the confirm button (right click). The captcha container
 * (id captcha_layout) has no binding.
 */
public class DialogDeleteAccountBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The captcha container goes by id into slot 5, so it is reachable as layout without any
        // binding expression.
        sViewsWithIds.put(R.id.captcha_layout, 5);
    }

    @NonNull
    public final TextView accountText;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final TextView getCodeText;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final FrameLayout layout;

    @Nullable
    private PersonalSettingViewModel viewModel;

    // The code field writes back into hintText.
    private final InverseBindingListener codeEditTextChanged = () -> {
        // Runs after each edit through the watcher attached in executeBindings. It reads the view
        // model at call time, so with no view model the typed text is stored nowhere.
        String text = TextViewBindingAdapter.getTextString(DialogDeleteAccountBinding.this.codeEdit);
        PersonalSettingViewModel viewModel = DialogDeleteAccountBinding.this.viewModel;
        if (viewModel != null) {
            viewModel.getHintText().set(text);
        }
    };

    // Slots: 0 root, 1-4 the tagged bound views (binding_1 .. binding_4), 5 the captcha container.
    public DialogDeleteAccountBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    // dirty bits: 0x1 titleText, 0x2 subtitleText, 0x4 hintText, 0x8 switchEnabled, 0x10 view
    // model replaced, 0x20 invalidateAll
    private long dirtyFlags = -1L;

    /**
     * 4 local observable slots: 0 titleText, 1 subtitleText, 2 hintText, 3 switchEnabled.
     */
    private DialogDeleteAccountBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 4);
        this.accountText = (TextView) bindings[1];
        this.accountText.setTag(null);
        this.codeEdit = (EditText) bindings[2];
        this.codeEdit.setTag(null);
        this.getCodeText = (TextView) bindings[3];
        this.getCodeText.setTag(null);
        this.confirmButton = (Button) bindings[4];
        this.confirmButton.setTag(null);
        this.layout = (FrameLayout) bindings[5];
        setRootTag(root);
        // Field initialisers have already set dirtyFlags to -1 here; invalidateAll replaces it
        // with 0x20, which still makes the first pass bind every view and attach the watcher.
        invalidateAll();
    }

    public void setViewModel(@Nullable PersonalSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x10 re-reads all four fields and both listeners but leaves the existing text
            // watcher in place, since the watcher looks up the view model each time it fires.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.xmlmodel);
        super.requestRebind();
    }

    @Nullable
    public PersonalSettingViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PersonalSettingViewModel viewModel = this.viewModel;
        String titleTextGet = null;
        String subtitleTextGet = null;
        String hintTextGet = null;
        boolean switchEnabledGet = false;
        View.OnClickListener leftClickListener = null;
        View.OnClickListener rightClickListener = null;

        // 0x3f covers every bit. Example: typing a code sets hintText in slot 2, which is bit 0x4.
        // Only the 0x34 blocks run, so the field is re-read and codeEdit is set; the listener and
        // the other text blocks are skipped.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Listeners are not observable: they are read again only with a new view model.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                leftClickListener = viewModel.getLeftClickListener();
                rightClickListener = viewModel.getRightClickListener();
            }
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<String> titleText = viewModel != null ? viewModel.getTitleText() : null;
                // updateRegistration drops the observer on whatever slot 0 held before and watches
                // the new field, or nothing when the view model is null.
                updateRegistration(0, titleText);
                if (titleText != null) titleTextGet = titleText.get();
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<String> subtitleText = viewModel != null ? viewModel.getSubtitleText() : null;
                updateRegistration(1, subtitleText);
                if (subtitleText != null) subtitleTextGet = subtitleText.get();
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<String> hintText = viewModel != null ? viewModel.getHintText() : null;
                updateRegistration(2, hintText);
                if (hintText != null) hintTextGet = hintText.get();
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableBoolean switchEnabled = viewModel != null ? viewModel.getSwitchEnabled() : null;
                updateRegistration(3, switchEnabled);
                if (switchEnabled != null) switchEnabledGet = switchEnabled.get();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.accountText, titleTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.getCodeText, subtitleTextGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // TextViewBindingAdapter.setText returns without touching the field when the text
            // equals what it already shows, so writing back the just-typed value does not loop
            // through the watcher.
            TextViewBindingAdapter.setText(this.codeEdit, hintTextGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.getCodeText.setEnabled(switchEnabledGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Reached only for a new view model or a full invalidate. A field change alone keeps
            // the listeners already set, which is why their reads above are gated by 0x30 too.
            this.getCodeText.setOnClickListener(leftClickListener);
            this.confirmButton.setOnClickListener(rightClickListener);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Only bit 0x20 attaches the watcher, so it is set on the first binding and after
            // invalidateAll, not on field changes or a new view model.
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, null, null, null, codeEditTextChanged);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // ObservableField and ObservableBoolean report every set as a change of BR._all, so this
        // passes for each bound field; any other field id is ignored.
        if (fieldId != BR._all) {
            return false;
        }
        // Slot n sets bit 1 << n.
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.xmlmodel == variableId) {
            setViewModel((PersonalSettingViewModel) variable);
            return true;
        }
        return false;
    }
}
