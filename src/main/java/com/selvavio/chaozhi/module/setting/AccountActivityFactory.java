/*
 * Supplies a new SettingListViewModel to AccountActivity's lazy property.
 */
package com.selvavio.chaozhi.module.setting;

import com.selvavio.chaozhi.module.setting.view.SettingListViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AccountActivityFactory extends Lambda<SettingListViewModel> implements Function0<SettingListViewModel> {
    public static final AccountActivityFactory INSTANCE = new AccountActivityFactory();

    AccountActivityFactory() {
        super(0);
    }

    @Override
    public final SettingListViewModel invoke() {
        // Called once per lazy property, on its first read, so each AccountActivity gets its own
        // model.
        return new SettingListViewModel();
    }
}
