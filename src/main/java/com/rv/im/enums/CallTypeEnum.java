package com.rv.im.enums;

/**
 * Signalling steps of a voice or video call, carried in ChatMessage.callType (0 = no call).
 */
public enum CallTypeEnum {
    CONNECT_VOICE(1),
    CONNECTED_VOICE(2),
    NO_CONNECT_VOICE(3),
    END_CONNECT_VOICE(4),
    CONNECT_VIDEO(5),
    CONNECTED_VIDEO(6),
    NO_CONNECT_VIDEO(7),
    END_CONNECT_VIDEO(8),
    CALL_BUSY(9);

    private final int type;

    CallTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
