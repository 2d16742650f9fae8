/*
 * Keeps the settings screen in step with a SettingListViewModel. setViewModel or setVariable
 * stores the model and sets a dirty bit, and observable fields raise their bits through
 * onFieldChange. executeBindings then reads and clears the bits under the object lock and pushes
 * only the affected values and listeners to the views. updateRegistration ties each observable to
 * its slot, so a later change comes back through onFieldChange with that slot number. The Wi-Fi
 * switch also writes back through wifiSwitchCheckedAttrChanged, so the switch and wifiEnabled can
 * each drive the other.
 */
package com.selvavio.chaozhi.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selvavio.chaozhi.BR;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.module.setting.view.SettingListViewModel;

/**
 * Binds SettingListViewModel into activity_setting. Rows binding_1..6 and binding_8 take the
 * about, privacy, user-service, modify-password, account, reset-account and logout click
 * listeners; the Wi-Fi switch (binding_7) is checked by wifiEnabled both ways and takes the wifi
 * listener; loggedIn shows the logout button (binding_8); binding_9 shows versionText. Slots:
 * 0 loggedIn, 1 wifiEnabled, 2 versionText; bit 0x8 marks a new view model and 0x10 invalidateAll.
 */
public class ActivitySettingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The logo has no binding expression, so it is matched by id and placed in slot 10, after
        // the nine tagged views in slots 1 to 9.
        sViewsWithIds.put(R.id.logo, 10);
    }

    @NonNull
    public final ImageView logo;
    @NonNull
    private final TextView aboutRow;
    @NonNull
    private final TextView privacyRow;
    @NonNull
    private final TextView userServiceRow;
    @NonNull
    private final TextView modifyPasswordRow;
    @NonNull
    private final TextView accountRow;
    @NonNull
    private final TextView resetAccountRow;
    @NonNull
    private final CompoundButton wifiSwitch;
    @NonNull
    private final TextView logoutButton;
    @NonNull
    private final TextView versionView;
    @Nullable
    private SettingListViewModel viewModel;
    /**
     * The constructor's invalidateAll replaces this -1 with 0x10, which every mask in
     * executeBindings includes, so the first pass binds everything.
     */
    private long dirtyFlags = -1L;

    // 双向绑定：开关的状态写回 viewModel.wifiEnabled（在点击监听之前）
    private final InverseBindingListener wifiSwitchCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            SettingListViewModel viewModel = ActivitySettingBinding.this.viewModel;
            if (viewModel != null) {
                // With no view model bound, the new checked state is stored nowhere and lives only
                // in the switch itself.
                viewModel.getWifiEnabled().set(wifiSwitch.isChecked());
            }
        }
    };

    public ActivitySettingBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root, the nine tagged views and the logo.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivitySettingBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Reserves the three observable slots that updateRegistration fills during
        // executeBindings.
        super(bindingComponent, root, 3);
        ((View) bindings[0]).setTag(null);
        this.aboutRow = (TextView) bindings[1];
        this.aboutRow.setTag(null);
        this.privacyRow = (TextView) bindings[2];
        this.privacyRow.setTag(null);
        this.userServiceRow = (TextView) bindings[3];
        this.userServiceRow.setTag(null);
        this.modifyPasswordRow = (TextView) bindings[4];
        this.modifyPasswordRow.setTag(null);
        this.accountRow = (TextView) bindings[5];
        this.accountRow.setTag(null);
        this.resetAccountRow = (TextView) bindings[6];
        this.resetAccountRow.setTag(null);
        this.wifiSwitch = (CompoundButton) bindings[7];
        this.wifiSwitch.setTag(null);
        this.logoutButton = (TextView) bindings[8];
        this.logoutButton.setTag(null);
        this.versionView = (TextView) bindings[9];
        this.versionView.setTag(null);
        this.logo = (ImageView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable SettingListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 matches every block in executeBindings except the watcher block (0x10), so a new
            // model re-reads all three fields and all listeners.
            dirtyFlags |= 0x8L;
        }
        // 10 is xmlmodel, the only variable id.
        notifyPropertyChanged(BR.xmlmodel);
        // requestRebind schedules executeBindings rather than running it at once, so several
        // changes before the next frame are applied in one pass.
        super.requestRebind();
    }

    @Nullable
    public SettingListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.xmlmodel == variableId) {
            // A value of another type throws ClassCastException here instead of returning false.
            setViewModel((SettingListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, since 0x10 alone already selects every block, the switch
            // watcher included.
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
        // For example, a wifiEnabled change arrives as slot 1 and sets bit 0x2, which matches only
        // the 0x1a block, so only the switch is updated.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 3) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the same lock the setters use means a change that
        // arrives during this pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SettingListViewModel viewModel = this.viewModel;
        boolean loggedInValue = false;
        boolean wifiEnabledValue = false;
        String versionTextValue = null;

        if ((dirtyFlags & 0x19L) != 0) {
            ObservableBoolean loggedInField = viewModel != null ? viewModel.getLoggedIn() : null;
            // Re-registering on each pass moves the change listener from the old model's field to
            // the new one, and a null field drops the registration.
            updateRegistration(0, loggedInField);
            if (loggedInField != null) {
                loggedInValue = loggedInField.get();
            }
            // With no model or no field the value stays false, so the logout button is GONE and
            // takes no space.
            this.logoutButton.setVisibility(loggedInValue ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableBoolean wifiEnabledField = viewModel != null ? viewModel.getWifiEnabled() : null;
            updateRegistration(1, wifiEnabledField);
            if (wifiEnabledField != null) {
                wifiEnabledValue = wifiEnabledField.get();
            }
            // The adapter skips the call when the switch already has this state, which stops a
            // loop with the write-back watcher.
            CompoundButtonBindingAdapter.setChecked(this.wifiSwitch, wifiEnabledValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<String> versionTextField = viewModel != null ? viewModel.getVersionText() : null;
            updateRegistration(2, versionTextField);
            if (versionTextField != null) {
                versionTextValue = versionTextField.get();
            }
            // A null version text clears the view; the adapter leaves the view alone when the text
            // is unchanged.
            TextViewBindingAdapter.setText(this.versionView, versionTextValue);
        }
        // Listeners are plain fields: they are read again only for a new view model or invalidateAll.
        if ((dirtyFlags & 0x18L) != 0) {
            this.aboutRow.setOnClickListener(viewModel != null ? viewModel.getAboutClickListener() : null);
            this.privacyRow.setOnClickListener(viewModel != null ? viewModel.getPrivacyClickListener() : null);
            this.userServiceRow.setOnClickListener(viewModel != null ? viewModel.getUserServiceClickListener() : null);
            this.modifyPasswordRow.setOnClickListener(viewModel != null ? viewModel.getModifyPasswordClickListener() : null);
            this.accountRow.setOnClickListener(viewModel != null ? viewModel.getAccountClickListener() : null);
            this.resetAccountRow.setOnClickListener(viewModel != null ? viewModel.getResetAccountClickListener() : null);
            // The switch gets a click listener here and a checked-change watcher in the 0x10
            // block; they occupy different listener slots, so neither replaces the other.
            this.wifiSwitch.setOnClickListener(viewModel != null ? viewModel.getWifiClickListener() : null);
            this.logoutButton.setOnClickListener(viewModel != null ? viewModel.getLogoutClickListener() : null);
        }
        // The watcher is set once; it writes back into whichever view model is bound.
        if ((dirtyFlags & 0x10L) != 0) {
            // The null first argument means no app-level checked-change listener; only the inverse
            // listener is notified.
            CompoundButtonBindingAdapter.setListeners(this.wifiSwitch, null, wifiSwitchCheckedAttrChanged);
        }
    }
}
