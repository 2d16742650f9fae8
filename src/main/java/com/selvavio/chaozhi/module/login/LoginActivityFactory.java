/*
 * Supplies a new LoginViewModel to LoginActivity's lazy property.
 */
package com.selvavio.chaozhi.module.login;

import com.selvavio.chaozhi.module.login.viewmodel.LoginViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoginActivityFactory extends Lambda<LoginViewModel> implements Function0<LoginViewModel> {
    public static final LoginActivityFactory INSTANCE = new LoginActivityFactory();

    LoginActivityFactory() {
        super(0);
    }

    @Override
    public final LoginViewModel invoke() {
        // Runs once per lazy property, on its first read, so each LoginActivity gets its own view
        // model.
        return new LoginViewModel();
    }
}
