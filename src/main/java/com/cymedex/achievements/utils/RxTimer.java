/*
 * Wraps one RxJava subscription on the main thread: timer fires once after the delay, and interval
 * keeps firing at that period. cancel disposes whichever subscription was started last.
 */
package com.cymedex.achievements.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * A delay or a repeating tick whose callback runs on the main thread, until cancel.
 */
public class RxTimer {
    public interface RxAction {
        void action(long number);
    }

    private Disposable disposable;

    public void timer(long milliseconds, RxAction action) {
        // Observable.timer emits a single 0 after the delay, so action receives 0 once.
        disposable = Observable.timer(milliseconds, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(action::action);
    }

    public void interval(long milliseconds, RxAction action) {
        // The first tick comes after one full period, not at once, and the number counts up 0, 1,
        // 2 and so on.
        disposable = Observable.interval(milliseconds, milliseconds, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(action::action);
    }

    public void cancel() {
        // Calling cancel again, or before any start, does nothing, because disposable is null or
        // already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
