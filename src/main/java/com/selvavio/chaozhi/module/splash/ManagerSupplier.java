/*
 * Kotlin no-argument function that builds a new SplashViewModel on each invoke. The shared
 * INSTANCE serves wherever a Function0 factory is expected.
 */
package com.selvavio.chaozhi.module.splash;

import com.selvavio.chaozhi.module.splash.viewmodel.SplashViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ManagerSupplier extends Lambda<SplashViewModel> implements Function0<SplashViewModel> {
    public static final ManagerSupplier INSTANCE = new ManagerSupplier();

    @Override
    public final SplashViewModel invoke() {
        return new SplashViewModel();
    }

    ManagerSupplier() {
        // Arity 0 tells the Kotlin Lambda base that the function takes no arguments.
        super(0);
    }
}
