package com.fendelia.discovery.event;

import com.frame.base.bus.Event;

/**
 * Posted on RxBus after something was published in the discovery section; type 3 is a question.
 */
public class DiscoveryAddEvent extends Event {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
