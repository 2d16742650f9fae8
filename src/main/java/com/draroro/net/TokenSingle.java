/*
 * Wraps a Flowable with success and error callbacks. The order is bindFlowable, then the
 * callbacks, then subscribe or one of its aliases. Each start subscribes again and returns a
 * Disposable the caller must keep to cancel it.
 */
package com.draroro.net;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One request: the repository binds its Flowable, the caller sets the callbacks and starts it.
 * The request runs on Schedulers.io(), the callbacks on the main thread; any failure reaches
 * onError as an ApiException (code -1 when no answer came back).
 */
public class TokenSingle<T> {
    /**
     * subscribe reads this directly, so bindFlowable must run first.
     */
    private Flowable<T> flowable;
    /**
     * Both callbacks are read when each event arrives, not when subscribe runs, so one set after
     * starting still takes effect; a null callback ignores the event.
     */
    private Consumer<? super T> success;
    private Consumer<? super ApiException> error;

    public TokenSingle() {
    }

    public void bindFlowable(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    /**
     * onSuccess, setOnSuccess and success all set the same field; the returning forms allow
     * chaining.
     */
    public TokenSingle<T> onSuccess(Consumer<? super T> consumer) {
        this.success = consumer;
        return this;
    }

    public void setOnSuccess(Consumer<? super T> consumer) {
        onSuccess(consumer);
    }

    public TokenSingle<T> success(Consumer<? super T> consumer) {
        return onSuccess(consumer);
    }

    public TokenSingle<T> onError(Consumer<? super ApiException> consumer) {
        this.error = consumer;
        return this;
    }

    public void setOnError(Consumer<? super ApiException> consumer) {
        onError(consumer);
    }

    public TokenSingle<T> error(Consumer<? super ApiException> consumer) {
        return onError(consumer);
    }

    /**
     * Starts the request and returns its Disposable (dispose it to drop the answer).
     */
    public Disposable subscribe() {
        // Passing the result to a screen's addDisposable ends the request with the screen.
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (success != null) {
                        success.accept(value);
                    }
                }, throwable -> {
                    if (error != null) {
                        // A non-ApiException becomes code -1 with its message, which may be null.
                        error.accept(throwable instanceof ApiException ? (ApiException) throwable
                                : new ApiException(-1, throwable.getMessage()));
                    }
                });
    }

    public Disposable execute() {
        return subscribe();
    }

    public Disposable disposable() {
        return subscribe();
    }

    public Disposable toDisposable() {
        return subscribe();
    }
}
