/*
 * Singleton zero-argument lambda that returns a new SettingViewModel on each invoke call, so
 * callers never share a model instance.
 */
package com.selvavio.chaozhi.module.setting;

import com.selvavio.chaozhi.module.setting.viewmodel.SettingViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SettingViewModelFactory extends Lambda<SettingViewModel> implements Function0<SettingViewModel> {
    public static final SettingViewModelFactory INSTANCE = new SettingViewModelFactory();

  SettingViewModelFactory() {
    // Passes arity 0 to Lambda, matching Function0's no-argument invoke.
    super(0);
  }

  @Override
  public final SettingViewModel invoke() {
    return new SettingViewModel();
  }
}
