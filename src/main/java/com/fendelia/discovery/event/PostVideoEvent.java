/*
 * Empty Event subclass; the class alone identifies the signal on the bus.
 */
package com.fendelia.discovery.event;

import com.frame.base.bus.Event;

public class PostVideoEvent extends Event {
}
