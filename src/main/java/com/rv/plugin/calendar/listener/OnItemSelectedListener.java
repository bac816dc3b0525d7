/*
 * One-method callback that receives the selected item's index as an int.
 */
package com.rv.plugin.calendar.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
