package com.rv.rvmine.bean;

/**
 * Body of tourUser/app/addAndUpdate: a null id adds the traveller, an id edits that one.
 * sex 1 man / 0 woman, isChild 0 adult / 1 child.
 */
public class AddTraveler {
    private Integer id;
    private String name;
    private int sex;
    private String phone;
    private String idCard;
    private int isChild;

    public AddTraveler(Integer id, String name, int sex, String phone, String idCard, int isChild) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.idCard = idCard;
        this.isChild = isChild;
    }
}
