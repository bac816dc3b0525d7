/*
 * One-method callback that receives an untyped Object on dismissal.
 */
package com.rv.plugin.calendar.listener;

public interface OnDismissListener {

    public void onDismiss(Object object);
}
