/*
 * Immutable event holding one boolean flag that is set once at construction.
 */
package com.rv.im.call.event;

//  SIPPreview
public class MessageEventSipPreview {

    public final boolean isvoice;
    public MessageEventSipPreview(boolean isvoice){
        this.isvoice = isvoice;
    }
}
