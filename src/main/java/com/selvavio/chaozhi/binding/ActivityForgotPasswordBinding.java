/*
 * Keeps step 1 of forgot password and LoginViewModel in step both ways. Six observable fields are
 * registered in slots 0..5. When one of them changes, onFieldChange sets bit 1<<slot, and the next
 * executeBindings reads only the dirty fields and pushes them into their views. Text the user
 * types flows back through two InverseBindingListeners into phone and smsCode. Every mask also
 * includes 0xc0, so a new view model or invalidateAll refreshes all views and re-registers every
 * field.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.selvavio.chaozhi.module.login.viewmodel.LoginViewModel;

/**
 * Binds LoginViewModel into step 1 of forgot password: phone and SMS code. Views carry the tags
 * binding_1..5; slots 0..5 hold the observed fields, bit 0x40 marks a new view model and 0x80
 * invalidateAll.
 */
public class ActivityForgotPasswordBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView titleView;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final Button codeButton;
    @NonNull
    public final Button nextButton;
    /**
     * May be null; every read below checks for that, and with null the views get null text, false
     * flags and no listeners.
     */
    @Nullable
    private LoginViewModel viewModel;
    // dirty是view的数据状态，-1代表全部需要绑定
    private long dirtyFlags = -1L;

    // 双向绑定：输入框的文字写回 viewModel.phone
    private final InverseBindingListener phoneEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The write-back below fires the observable, which marks slot 1 dirty; the next pass
            // calls setText with the same text, which TextViewBindingAdapter skips, so the loop
            // ends there.
            String text = TextViewBindingAdapter.getTextString(phoneEdit);
            LoginViewModel viewModel = ActivityForgotPasswordBinding.this.viewModel;
            // With no view model, or a null phone field, the typed text is dropped and not stored
            // anywhere.
            if (viewModel != null && viewModel.getPhone() != null) {
                viewModel.getPhone().set(text);
            }
        }
    };
    // 双向绑定：输入框的文字写回 viewModel.smsCode
    private final InverseBindingListener codeEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(codeEdit);
            LoginViewModel viewModel = ActivityForgotPasswordBinding.this.viewModel;
            // The same rule as for phone: with no model or no smsCode field, the typed code is
            // lost.
            if (viewModel != null && viewModel.getSmsCode() != null) {
                viewModel.getSmsCode().set(text);
            }
        }
    };

    public ActivityForgotPasswordBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 maps the root plus the five tagged views into bindings[0..5].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityForgotPasswordBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 6 is the number of observable slots that updateRegistration may use, one for each field
        // read in executeBindings.
        super(bindingComponent, root, 6);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.phoneEdit = (EditText) bindings[2];
        this.phoneEdit.setTag(null);
        this.codeEdit = (EditText) bindings[3];
        this.codeEdit.setTag(null);
        this.codeButton = (Button) bindings[4];
        this.codeButton.setTag(null);
        this.nextButton = (Button) bindings[5];
        this.nextButton.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets 0x80, so the first pass binds every view and attaches the two text watchers.
        invalidateAll();
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps field bits that are already pending, so a field change that comes before
            // the model swap is not dropped.
            dirtyFlags |= 0x40L;
        }
        // 10 is xmlmodel, the only variable id.
        notifyPropertyChanged(BR.xmlmodel);
        super.requestRebind();
    }

    @Nullable
    public LoginViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.xmlmodel == variableId) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits instead of adding to them: 0x80 is part of every mask, so it
            // already covers all the earlier bits.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    // 可观察字段变化时标记对应的dirty位
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes (BR._all, which ObservableField and ObservableBoolean send
        // from set) on slots 0..5 count; anything else returns false and asks for no rebind.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 6) {
            return false;
        }
        synchronized (this) {
            // Example: a new smsCode value arrives on slot 2, so 1<<2 = 0x4 is set; 0x4 matches
            // only the 0xc4 masks, so only the code box is refreshed.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking a snapshot and clearing it under the lock means a change made while the views
            // update sets a fresh bit and another pass follows.
            this.dirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        String titleTextValue = null;
        String phoneValue = null;
        String smsCodeValue = null;
        String codeTextValue = null;
        boolean codeEnabledValue = false;
        boolean nextEnabledValue = false;
        View.OnClickListener getCodeClickListener = null;
        View.OnClickListener nextClickListener = null;

        // Listeners are plain fields: they are read again only for a new view model or invalidateAll.
        if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
            getCodeClickListener = viewModel.getGetCodeClickListener();
            nextClickListener = viewModel.getNextClickListener();
        }
        // 0xc1 is slot 0's bit plus the two model bits; each block below follows the same pattern
        // with its own slot bit, 0x2 through 0x20.
        if ((dirtyFlags & 0xc1L) != 0) {
            ObservableField<String> titleTextField = viewModel != null ? viewModel.getTitleText() : null;
            // Moves slot 0 onto this model's field, or unregisters it when null, so changes on a
            // previous model no longer mark this binding.
            updateRegistration(0, titleTextField);
            if (titleTextField != null) {
                titleTextValue = titleTextField.get();
            }
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            ObservableField<String> phoneField = viewModel != null ? viewModel.getPhone() : null;
            updateRegistration(1, phoneField);
            if (phoneField != null) {
                phoneValue = phoneField.get();
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ObservableField<String> smsCodeField = viewModel != null ? viewModel.getSmsCode() : null;
            updateRegistration(2, smsCodeField);
            if (smsCodeField != null) {
                smsCodeValue = smsCodeField.get();
            }
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            ObservableField<String> codeTextField = viewModel != null ? viewModel.getCodeText() : null;
            updateRegistration(3, codeTextField);
            if (codeTextField != null) {
                codeTextValue = codeTextField.get();
            }
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // With no model or no field the value stays false, so the code button ends up
            // disabled.
            ObservableBoolean codeEnabledField = viewModel != null ? viewModel.getCodeEnabled() : null;
            updateRegistration(4, codeEnabledField);
            if (codeEnabledField != null) {
                codeEnabledValue = codeEnabledField.get();
            }
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            ObservableBoolean nextEnabledField = viewModel != null ? viewModel.getNextEnabled() : null;
            updateRegistration(5, nextEnabledField);
            if (nextEnabledField != null) {
                nextEnabledValue = nextEnabledField.get();
            }
        }

        // batch finished  绑定属性值或添加监听回调
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleTextValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, phoneValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.codeEdit, smsCodeValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.codeButton, codeTextValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // Unlike nextButton, this really blocks clicks, not just the look.
            this.codeButton.setEnabled(codeEnabledValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // Only the look: the click handler checks the input itself.
            this.nextButton.setActivated(nextEnabledValue);
        }
        // 0xc0 is set only by a new model or invalidateAll, the same case in which the listeners
        // were fetched above.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.codeButton.setOnClickListener(getCodeClickListener);
            this.nextButton.setOnClickListener(nextClickListener);
        }
        // The watchers are set once; they write back into whichever view model is bound.
        if ((dirtyFlags & 0x80L) != 0) {
            // The three nulls are the before, on and after text callbacks; only the inverse
            // listener is used.
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, phoneEditTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, null, null, null, codeEditTextAttrChanged);
        }
    }
}
