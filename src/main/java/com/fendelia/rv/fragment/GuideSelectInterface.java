/*
 * Callback that the guide pages use to ask their host activity for another page.
 */
package com.fendelia.rv.fragment;

public interface GuideSelectInterface {

    void selectNext(int num);
}
