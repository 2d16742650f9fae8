package com.selvavio.chaozhi.module.splash;

/**
 * Entry registered by SplashActivity#initRouter.
 */
public final class SplashPlugin {
    /**
     * Has no fields or behaviour; package-private constructor keeps creation local.
     */
    SplashPlugin() {
    }
}
