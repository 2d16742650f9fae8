/*
 * A no-argument function object, with arity 0 passed to Lambda, that returns a new SplashViewModel
 * on each invoke. SplashActivity passes the shared INSTANCE to LazyKt.lazy, so each activity calls
 * it once, on first getSplashViewModel.
 */
package com.selvavio.chaozhi.module.splash;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.selvavio.chaozhi.module.splash.model.SplashViewModel;

final class SplashViewModelFactory
        extends Lambda<SplashViewModel>
        implements Function0<SplashViewModel> {
    public static final SplashViewModelFactory INSTANCE = new SplashViewModelFactory();

    SplashViewModelFactory() {
        super(0);
    }

    @Override
    public final SplashViewModel invoke() {
        return new SplashViewModel();
    }

}
