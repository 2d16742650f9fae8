/*
 * An empty, stateless class. SplashActivity puts one instance in the list it passes to
 * ModuleManager.init.
 */
package com.selvavio.chaozhi.module.splash;

public final class EmptyInitTask {
    EmptyInitTask() {
    }
}
