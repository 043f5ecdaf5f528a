package com.teldero.hxgtpolice.api;

/**
 * Observer of one call: onBegin when subscribed, then onSuccess or onFailure, then onEnd.
 */
public abstract class BaseObserver<T> extends LoadingObserver<T> {

    public void onBegin() {
    }

    public void onEnd() {
    }

    @Override
    public void onStart() {
        onBegin();
    }

    @Override
    public void onFinish() {
        onEnd();
    }
}
