package com.rv.im.log;

public enum LogLevel {
    V("V"),
    D("D"),
    I("I"),
    W("W"),
    E("E");

    private final String type;

    LogLevel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
