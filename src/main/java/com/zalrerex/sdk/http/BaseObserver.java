package com.zalrerex.sdk.http;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * On subscribe, d is handed to the shared holder from ZalrerexRequests; on onError or onComplete it
 * is removed from it again. A subclass that overrides these without calling super skips that step.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        CompositeDisposable disposables = ZalrerexRequests.getDisposables();
        if(disposables != null){
            // Only the latest d is kept, and it is set back to null once removed.
            disposable = d;
            disposables.add(d);
        }
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        CompositeDisposable disposables = ZalrerexRequests.getDisposables();
        if(disposables != null){
            disposables.remove(disposable);
            disposable = null;
        }
    }

    @Override
    public void onComplete() {
        CompositeDisposable disposables = ZalrerexRequests.getDisposables();
        if(disposables != null){
            disposables.remove(disposable);
            disposable = null;
        }
    }
}
