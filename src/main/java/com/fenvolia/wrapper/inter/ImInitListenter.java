package com.fenvolia.wrapper.inter;

/**
 * Implemented by the screen that owns the IM service connection, so other screens can ask
 * whether IM is bound and ready.
 */
public interface ImInitListenter {
    boolean isBindService();
}
