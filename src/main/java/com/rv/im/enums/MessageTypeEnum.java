package com.rv.im.enums;

/**
 * Message kinds; the values match the tens digit of ChatHolderTypeEnum.
 */
public enum MessageTypeEnum {
    TEXT(1),
    FILE(2),
    PIC(3),
    VOICE(4),
    VOLTE_CALL(5),
    VIDEO_CALL(6),
    CANCEL(7);

    private final int type;

    MessageTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
