/*
 * Holds the teacher's kindergarten profile: name, contact details, address parts, a front picture
 * and a map position.
 */
package com.ellevio.kindergarten.teacher.model;

/**
 * The teacher's kindergarten. latitude and longitude are kept as the server sends them, as text.
 */
public class KindergartenInfoModel {

    /**
     * province, city, district and address are separate strings, so a full address means joining
     * them.
     */
    private String address;
    /**
     * The phone numbers are kept as text, so leading zeros and separators survive.
     */
    private String cellphone;
    private String city;
    private String contacts;
    private String district;
    /**
     * front_pic is a picture reference string, kept as sent.
     */
    private String front_pic;
    /**
     * Parse before use: Double.parseDouble throws NumberFormatException on empty or non-numeric
     * text and NullPointerException on null.
     */
    private String latitude;
    private String longitude;
    /**
     * name is the kindergarten's name, not the teacher's.
     */
    private String name;
    private String province;
    private String telephone;

    public String getAddress() {
        return address;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCity() {
        return city;
    }

    public String getContacts() {
        return contacts;
    }

    public String getDistrict() {
        return district;
    }

    public String getFront_pic() {
        return front_pic;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFront_pic(String front_pic) {
        this.front_pic = front_pic;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
