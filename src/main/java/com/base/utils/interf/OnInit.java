/*
 * Two-callback setup contract: one callback for views, one for data.
 */
package com.base.utils.interf;

public interface OnInit {
    void onView();
    void onData();
}
