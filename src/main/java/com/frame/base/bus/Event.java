package com.frame.base.bus;

import java.io.Serializable;

/**
 * Base of the events sent over {@link RxBus}. Subscribers receive an event by its exact class
 * or by a superclass, e.g. tObservable(Event.class) sees all of them.
 */
public class Event implements Serializable {

    private final long time = System.currentTimeMillis();

    /**
     * When the event was created, in milliseconds since the epoch.
     */
    public long getTime() {
        return time;
    }
}
