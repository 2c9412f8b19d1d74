/*
 * Holds the SOS contacts as a raw JSON array string next to the message text, and decodes that
 * string into ContactBean objects on request.
 */
package com.norraFen.ComfitPro.netModule.entity.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SosContactBean implements Serializable {
    private String contact;
    private String msgContent;

    public String getContact() {
        return contact;
    }

    /**
     * Parses contact with fastjson on every call and returns a new list, so changing the list does
     * not change the stored string. A null or empty string gives an empty list.
     */
    public List<ContactBean> getContactList() {
        List<ContactBean> contactBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(contact)) {
            contactBeans.addAll(JSONArray.parseArray(contact, ContactBean.class));
        }
        return contactBeans;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
