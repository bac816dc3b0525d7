/*
 * Empty event that ActivityUtil posts when exactly one tracked activity remains.
 */
package com.base.utils.eventbusmodel;

public class EventMimcRouse {

}
