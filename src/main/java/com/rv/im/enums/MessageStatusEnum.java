package com.rv.im.enums;

public enum MessageStatusEnum {
    SENDING(0),
    SUCCESS(1),
    FAIL(2);

    private final int type;

    MessageStatusEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
