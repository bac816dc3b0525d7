package com.rv.tourism.bean;

/**
 * A traveller row of the order form; isChild "0" is an adult. Without a name the row is an
 * unfilled slot.
 */
public class BeanVisitorInformation {
    private String id;
    private String isChild;
    private String name;
    private String phone;
    private String idCard;

    public BeanVisitorInformation(String isChild) {
        this.isChild = isChild;
    }

    public String getId() {
        return id;
    }

    public String getIsChild() {
        return isChild;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void fill(String id, String name, String phone, String idCard) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.idCard = idCard;
    }
}
