/*
 * Callbacks to report a change, move to the next step, or set a title.
 */
package com.rv.rvmine;

public interface SwitchFragmentListener
{
    void changeSuccess(String str);

    void next();

    void setTitle(String title);

}
