/*
 * A Serializable pair, so a contact can travel in an Intent or Bundle. Both fields are null until
 * set.
 */
package com.norraFen.ComfitPro.netModule.entity.user;

import java.io.Serializable;

/**
 * One emergency contact: a name and a phone number.
 */
public class ContactBean implements Serializable {
    private String name;
    private String phone;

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
}
