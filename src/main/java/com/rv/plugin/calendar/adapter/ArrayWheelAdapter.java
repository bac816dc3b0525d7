/*
 * Adapter that exposes at most the first length items of a list and treats a null list as empty.
 */
package com.rv.plugin.calendar.adapter;

import java.util.List;

/**
 * Wheel adapter over a list; offers at most {@code length} of its first items.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;
    private final int length;

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : Math.min(length, items.size());
    }

    @Override
    public T getItem(int index) {
        // Indexes outside the exposed range return null instead of throwing.
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }

    @Override
    public int indexOf(T o) {
        int i = items == null ? -1 : items.indexOf(o);
        // An item found only beyond the exposed range counts as absent, and -1 from a miss or a
        // null list passes through unchanged.
        return i < getItemsCount() ? i : -1;
    }
}
