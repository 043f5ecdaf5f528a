package com.teldero.hxgtpolice.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one call: onBegin when subscribed, then onSuccess or onFailure, then onEnd.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public void onBegin() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    public void onEnd() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        onBegin();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        onEnd();
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
        onEnd();
    }

    @Override
    public void onComplete() {
    }
}
