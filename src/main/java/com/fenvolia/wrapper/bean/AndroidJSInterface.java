/*
 * Declares one contract: an implementer hands back a token string on request.
 */
package com.fenvolia.wrapper.bean;

public interface AndroidJSInterface {

    /**
     * @return token
     */
    String getToken();
}
