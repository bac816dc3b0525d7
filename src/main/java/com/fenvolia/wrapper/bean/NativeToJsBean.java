package com.fenvolia.wrapper.bean;

/**
 * Message between the app and its web pages: a command and its data.
 */
public class NativeToJsBean<T> {
    private String cmd;
    private T data;

    public NativeToJsBean() {
    }

    public NativeToJsBean(String cmd, T data) {
        this.cmd = cmd;
        this.data = data;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
