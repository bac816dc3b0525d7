/*
 * Pairs two strings as key and label, with no checks on either.
 */
package com.fenvolia.wrapper.bean;

/**
 * A key and its label (list dialogs, web storage).
 */
public class CommonKeyValueBean {
    private String key;
    private String value;

    /**
     * Needed because declaring the two-argument constructor removes Java's implicit no-argument
     * one; without it new CommonKeyValueBean() would not compile.
     */
    public CommonKeyValueBean() {
    }

    public CommonKeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
