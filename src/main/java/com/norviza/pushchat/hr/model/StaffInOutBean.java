package com.norviza.pushchat.hr.model;

/**
 * One person who joined or left: name, person key (number) and where they work (address).
 */
public class StaffInOutBean {
    private String name;
    private String number;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
