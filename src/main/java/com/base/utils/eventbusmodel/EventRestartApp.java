package com.base.utils.eventbusmodel;

/**
 * EventBus event asking the application to restart: FrameApp hands it to its
 * OnFrameAppListener.onRestart. The type tells why.
 */
public class EventRestartApp {

    public enum Type {
        /**
         * The user was logged in on another device or forced offline.
         */
        TYPE_RESTART_FORCE_OFFLINE,
        /**
         * A plain restart (e.g. after a language or configuration change).
         */
        TYPE_RESTART_NORMAL
    }

    private final Type type;

    public EventRestartApp(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
