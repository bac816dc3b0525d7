/*
 * Empty event that ActivityUtil posts once no tracked activity remains.
 */
package com.base.utils.eventbusmodel;

public class EventNoActivity {

}
