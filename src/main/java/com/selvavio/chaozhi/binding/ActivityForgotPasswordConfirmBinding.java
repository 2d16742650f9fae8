/*
 * Keeps step 2 of forgot password and LoginViewModel in step both ways. password, confirmPassword
 * and resetEnabled are registered in slots 0..2. A change sets bit 1<<slot in onFieldChange, and
 * executeBindings then updates only the views whose own bit is set, or one of the model bits 0x8
 * and 0x10. Typed text flows back through two InverseBindingListeners. The reset listener is
 * fetched only on a model change or invalidateAll.
 */
package com.selvavio.chaozhi.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * Binds LoginViewModel into step 2 of forgot password: the new password twice. Views carry the
 * tags binding_1..3; slots 0..2 hold the observed fields, bit 0x8 marks a new view model and 0x10
 * invalidateAll.
 */
public class ActivityForgotPasswordConfirmBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final EditText confirmEdit;
    @NonNull
    public final Button confirmButton;
    /**
     * May be null; with null, both boxes get null text, the button shows as not activated and has
     * no listener.
     */
    @Nullable
    private LoginViewModel viewModel;
    // dirty是view的数据状态，-1代表全部需要绑定
    private long dirtyFlags = -1L;

    // 双向绑定：输入框的文字写回 viewModel.password
    private final InverseBindingListener passwordEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writing this back marks slot 0 dirty; the next pass calls setText with the same
            // text, which TextViewBindingAdapter skips, so the change does not bounce back again.
            String text = TextViewBindingAdapter.getTextString(passwordEdit);
            LoginViewModel viewModel = ActivityForgotPasswordConfirmBinding.this.viewModel;
            // With no view model, or a null password field, the typed password is not stored.
            if (viewModel != null && viewModel.getPassword() != null) {
                viewModel.getPassword().set(text);
            }
        }
    };
    // 双向绑定：输入框的文字写回 viewModel.confirmPassword
    private final InverseBindingListener confirmEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(confirmEdit);
            LoginViewModel viewModel = ActivityForgotPasswordConfirmBinding.this.viewModel;
            // The same rule as for password: with no model or no field, the typed confirmation is
            // dropped.
            if (viewModel != null && viewModel.getConfirmPassword() != null) {
                viewModel.getConfirmPassword().set(text);
            }
        }
    };

    public ActivityForgotPasswordConfirmBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 maps the root and the three tagged views into bindings[0..3].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityForgotPasswordConfirmBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 3 observable slots, one each for password, confirmPassword and resetEnabled.
        super(bindingComponent, root, 3);
        this.passwordEdit = (EditText) bindings[1];
        this.passwordEdit.setTag(null);
        this.confirmEdit = (EditText) bindings[2];
        this.confirmEdit.setTag(null);
        this.confirmButton = (Button) bindings[3];
        this.confirmButton.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets 0x10, so the first pass binds every view and attaches both text watchers.
        invalidateAll();
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps any field bits that are still pending.
            dirtyFlags |= 0x8L;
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
            // Replaces the bits, since 0x10 is in every mask and so already covers them.
            dirtyFlags = 0x10L;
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
        // Only whole-object changes on slots 0..2 count; a wrong id or out-of-range slot returns
        // false and causes no rebind.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 3) {
            return false;
        }
        synchronized (this) {
            // Example: confirmPassword changes on slot 1, so 0x2 is set; 0x2 & 0x1a is nonzero and
            // 0x2 & 0x19 is zero, so only the confirm box is refreshed.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking a snapshot and clearing it under the lock means a change made during the pass
            // sets a new bit and is bound on a later pass.
            this.dirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        String passwordValue = null;
        String confirmPasswordValue = null;
        boolean resetEnabledValue = false;
        View.OnClickListener resetClickListener = null;

        // Listeners are plain fields: they are read again only for a new view model or invalidateAll.
        if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
            // Fetched only for 0x18, so a listener the model replaces later is not picked up until
            // the model is set again.
            resetClickListener = viewModel.getResetClickListener();
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<String> passwordField = viewModel != null ? viewModel.getPassword() : null;
            // Moves slot 0 onto the new model's field, or unregisters it when null, so the old
            // model's password no longer triggers this binding.
            updateRegistration(0, passwordField);
            if (passwordField != null) {
                passwordValue = passwordField.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<String> confirmPasswordField = viewModel != null ? viewModel.getConfirmPassword() : null;
            updateRegistration(1, confirmPasswordField);
            if (confirmPasswordField != null) {
                confirmPasswordValue = confirmPasswordField.get();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // With no model or no field the value stays false, so the button shows as not
            // activated.
            ObservableBoolean resetEnabledField = viewModel != null ? viewModel.getResetEnabled() : null;
            updateRegistration(2, resetEnabledField);
            if (resetEnabledField != null) {
                resetEnabledValue = resetEnabledField.get();
            }
        }

        // batch finished  绑定属性值或添加监听回调
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, passwordValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.confirmEdit, confirmPasswordValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Only the look: the click handler checks the input itself.
            this.confirmButton.setActivated(resetEnabledValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Also runs with a null model, which removes the old listener from the button.
            this.confirmButton.setOnClickListener(resetClickListener);
        }
        // The watchers are set once; they write back into whichever view model is bound.
        if ((dirtyFlags & 0x10L) != 0) {
            // The three nulls are the before, on and after text callbacks; only the inverse
            // listener is attached.
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, null, null, null, passwordEditTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.confirmEdit, null, null, null, confirmEditTextAttrChanged);
        }
    }
}
