/*
 * Holds one store's name, phone, logo, address and coordinates as plain fields with no logic or
 * checks.
 */
package com.fenvolia.wrapper.bean;

/**
 * A store a web page wants shown on the map (showMap).
 */
public class CompanyPhoneBean {
    private String name;
    /**
     * Kept as a String, so leading zeros and separators survive; no format is checked.
     */
    private String phone;
    private String logo;
    private String addrDetail;
    /**
     * Both coordinates default to 0.0, a real point, so an unset position looks like latitude 0,
     * longitude 0; nothing here checks the -90..90 and -180..180 ranges.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
