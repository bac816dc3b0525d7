package com.fenvolia.wrapper.bean;

/**
 * A phone number a web page wants dialled (contact).
 */
public class ConactPhoneBean {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
