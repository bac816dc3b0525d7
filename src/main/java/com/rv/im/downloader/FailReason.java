package com.rv.im.downloader;

/**
 * Why a download failed, with the exception behind it when there is one.
 */
public class FailReason {

    public enum FailType {
        NETWORK_DENIED,
        IO_ERROR,
        UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
