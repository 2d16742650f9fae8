package com.zalrerex.sdk.http;

import d.a.v;

/**
 * On subscribe, d is handed to the shared holder from ZalrerexRequests; on onError or onComplete it
 * is passed to a(...). A subclass that overrides these without calling super skips that step.
 */
public abstract class BaseObserver<T> implements v<T> {
    private d.a.b0.b_2 disposable;

    @Override
    public void onSubscribe(d.a.b0.b_2 d) {
        d.a.b0.a_2 disposables = ZalrerexRequests.getDisposables();
        if(disposables != null){
            // Only the latest d is kept, and it is set back to null once passed to a(...).
            disposable = d;
            disposables.b(d);
        }
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        d.a.b0.a_2 disposables = ZalrerexRequests.getDisposables();
        if(disposables != null){
            disposables.a(disposable);
            disposable = null;
        }
    }

    @Override
    public void onComplete() {
        d.a.b0.a_2 disposables = ZalrerexRequests.getDisposables();
        if(disposables != null){
            disposables.a(disposable);
            disposable = null;
        }
    }
}
