package com.rv.home.rv.module.ui.main.home.bean;

/**
 * What the page asks to (un)favourite: the item id and its kind.
 */
public class CollectionBean {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
