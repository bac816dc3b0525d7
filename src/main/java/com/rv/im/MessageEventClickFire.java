/*
 * Immutable value pairing an event string with the pack id it concerns.
 */
package com.rv.im;

public class MessageEventClickFire {
    public final String event;
    public final String packedId;
    public MessageEventClickFire(String event, String packedId) {
        this.event = event;
        this.packedId = packedId;
    }
}
