/*
 * Read-only contract for wheel items: count, item by index, and index of an item.
 */
package com.rv.plugin.calendar.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
