/*
 * Carries why a download failed as a fixed pair: the kind of failure and an optional underlying
 * throwable.
 */
package com.valnotec.video.util.downloader;

/**
 * Why a download failed.
 */
public class FailReason {

    public enum FailType {
        IO_ERROR, NETWORK_DENIED
    }

    public final FailType type;
    public final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }
}
