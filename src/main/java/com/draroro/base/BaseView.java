/*
 * Lets shared code hand a subscription to the screen that owns it.
 */
package com.draroro.base;

import io.reactivex.disposables.Disposable;

/**
 * A screen that owns Rx subscriptions and ends them when it goes away.
 */
public interface BaseView {

    void addDisposable(Disposable disposable);
}
