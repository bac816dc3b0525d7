/*
 * Contract for a presenter that is attached to a view of type V and later detached.
 */
package com.fenvolia.wrapper.base;

public interface Presenter<V> {
    void attachView(V view);
    void detachView();
}
