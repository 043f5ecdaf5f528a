/*
 * Runs a ten-second countdown on a one-second RxJava interval delivered on the main thread,
 * calling the observer's onFinish when it ends. The observer holds the counter and the
 * subscription handle. start subscribes it, reset rewinds the counter, and finish cancels without
 * firing onFinish.
 */
package com.teldero.hxgtpolice.f;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {
    private CountdownObserver observer;

    public CountdownTimer(CountdownObserver observer) {
        this.observer = observer;
    }

    public void start() {
        // The first tick comes one second after subscribing. Calling start again subscribes the
        // same observer, whose onSubscribe cancels the earlier interval.
        Observable
            .interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    public void finish() {
        if (observer != null) {
            observer.onComplete();
        }
    }

    public void reset() {
        if (observer != null) {
            observer.reset();
        }
    }

    // Counts down from 10, one per tick, and calls onFinish() when it reaches zero.
    public abstract static class CountdownObserver implements Observer<Long> {
        /**
         * Handle of the current interval subscription, disposed to stop the ticks.
         */
        private Disposable d;
        /**
         * Ticks left, set to 10 on subscribe and on reset.
         */
        private int counter;

        public abstract void onFinish();

        @Override
        public void onSubscribe(Disposable d) {
            // A restart rewinds the counter and disposes any previous subscription, so only one
            // interval drives the count.
            this.counter = 10;
            if (this.d != null) {
                this.d.dispose();
            }
            this.d = d;
        }

        @Override
        public void onNext(Long aLong) {
            tick(aLong);
        }

        public void tick(Long aLong) {
            this.counter = this.counter - 1;
            // Ten ticks take the counter from 10 to 0. Disposing first stops further ticks, so
            // onFinish runs once per start.
            if (this.counter == 0) {
                if (this.d != null) {
                    this.d.dispose();
                }
                onFinish();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (this.d != null) {
                this.d.dispose();
            }
        }

        @Override
        public void onComplete() {
            // Stops ticking without calling onFinish; finish() reaches this path.
            if (this.d != null) {
                this.d.dispose();
            }
        }

        public void reset() {
            // Only the counter changes while the interval keeps running, so ten more ticks are
            // needed from here.
            this.counter = 10;
        }
    }
}
