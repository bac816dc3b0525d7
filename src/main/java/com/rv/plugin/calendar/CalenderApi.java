/*
 * Holds one public static string with the address of a calendar price endpoint.
 */
package com.rv.plugin.calendar;

import com.frame.rv.config.RvFrameConfig;

public class CalenderApi implements RvFrameConfig {

    public static String CalenderDistanceApi = "https://api.example/vehicle/vehicleInfo/app/unauth/getDayCalendarPrice";

}
