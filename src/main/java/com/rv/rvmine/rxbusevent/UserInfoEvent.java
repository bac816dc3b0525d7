package com.rv.rvmine.rxbusevent;

import com.frame.base.bus.Event;

/**
 * The user's profile changed (name, avatar, certification...): the Mine tab reloads it.
 */
public class UserInfoEvent extends Event {
}
