package com.frame.base.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus over RxJava 2. {@link #post(Object)} hands an event to everyone then
 * subscribed to its class (or a superclass) through {@link #tObservable(Class)}; it is not kept,
 * so a later subscriber does not see it. post may be called from any thread; subscribers pick
 * their thread with observeOn. Dispose the subscription (e.g. through
 * {@link Observer}'s CompositeDisposable) to stop receiving.
 */
public class RxBus {

    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    /**
     * Sends event to the current subscribers of its type. A null event is ignored.
     */
    public static void post(Object event) {
        if (event != null) {
            BUS.onNext(event);
        }
    }

    /**
     * The events of eventType (and its subclasses) posted from now on.
     */
    public static <T> Observable<T> tObservable(Class<T> eventType) {
        return BUS.ofType(eventType);
    }

    /**
     * All events posted from now on.
     */
    public static Observable<Object> toObservable() {
        return BUS;
    }

    public static boolean hasObservers() {
        return BUS.hasObservers();
    }
}
