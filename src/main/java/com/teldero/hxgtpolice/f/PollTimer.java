/*
 * Drives a repeating four-second poll with RxJava, delivering tick counts on the main thread.
 */
package com.teldero.hxgtpolice.f;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PollTimer {
    public static void subscribeInterval(Observer<Long> observer) {
        // The first tick arrives after four seconds. The observer receives the Disposable in
        // onSubscribe and must dispose it to stop polling.
        Observable
                .interval(4, 4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
