/*
 * Holder type ids for chat rows: the tens digit encodes the message kind, and the units digit is 0
 * for received and 1 for sent messages, so each pair differs by one.
 */
package com.rv.im;

public enum ChatHolderTypeEnum {

    VIEW_FROM_TEXT(10),
    VIEW_TO_TEXT(11),

    VIEW_FROM_FILE(20),
    VIEW_TO_FILE(21),

    VIEW_FROM_IMAGE(30),
    VIEW_TO_IMAGE(31),

    VIEW_FROM_VOICE(40),
    VIEW_TO_VOICE(41),

    VIEW_FROM_VOLTE(50),
    VIEW_TO_VOLTE(51),

    VIEW_FROM_VIDEO(60),
    VIEW_TO_VIDEO(61);

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    ChatHolderTypeEnum(int id) {
        this.id = id;
    }
}
