package com.fenvolia.wrapper.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Rx timers used by the screens.
 */
public class RxJavaManager {

    private static RxJavaManager instance;

    private RxJavaManager() {
    }

    public static synchronized RxJavaManager getInstance() {
        if (instance == null) {
            instance = new RxJavaManager();
        }
        return instance;
    }

    /**
     * The countdown after an SMS code was sent: emits the seconds left, count, count-1 ... 1, one a
     * second starting at once, then completes. onSubscribe runs when the countdown starts (the
     * screens disable the send button there); the observer gets the ticks and the completion on
     * the main thread. Dispose the Disposable given to the observer to stop early.
     */
    public void sendCode(final int count, Consumer<? super Disposable> onSubscribe, Observer<Long> observer) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(Math.max(count, 0))
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long tick) {
                        return count - tick;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe)
                .subscribe(observer);
    }
}
