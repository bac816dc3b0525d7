/*
 * Bus event with no payload; PatFragment reloads its feed from page 1 when one arrives.
 */
package com.fendelia.discovery.event;

import com.frame.base.bus.Event;

public class PostPatEvent extends Event {
}
