package com.teldero.hxgtpolice.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Request observer with a loading phase: onStart when subscribed (before the request runs), then
 * onSuccess or onFailure, then onFinish.
 */
public abstract class LoadingObserver<T> implements Observer<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    public void onFinish() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
        onFinish();
    }

    @Override
    public void onComplete() {
    }
}
