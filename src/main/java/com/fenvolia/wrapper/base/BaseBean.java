/*
 * Holds the shared status, message and result code of a response.
 */
package com.fenvolia.wrapper.base;

public class BaseBean {
    public int status;
    public String message;
    public int resultCode;
}
