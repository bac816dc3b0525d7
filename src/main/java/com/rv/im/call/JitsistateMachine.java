package com.rv.im.call;

/**
 * Call state shared by the call screen and the message listener.
 */
public class JitsistateMachine {
    /** True while a call screen is open. */
    public static volatile boolean isInCalling = false;
}
