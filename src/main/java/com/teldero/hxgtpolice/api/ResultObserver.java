package com.teldero.hxgtpolice.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Request observer that hands the result to handleResult and an error to handleError. A new
 * subscription drops the previous one; onComplete drops the current one, so callers call it to stop
 * a request whose views are gone.
 */
public abstract class ResultObserver<T> implements Observer<T> {
    private Disposable d;

    public abstract void handleResult(T t);

    public abstract void handleError(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
        if (this.d != null) {
            this.d.dispose();
        }
        this.d = d;
    }

    @Override
    public void onNext(T t) {
        handleResult(t);
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    @Override
    public void onComplete() {
        if (d != null) {
            d.dispose();
        }
    }
}
