/*
 * A device user's name and key; the user screen puts the key into that user's QR code.
 */
package com.sylato.bean;

public class SmartHomeUserInfo {
    public String cUserName;
    public String cUserKey;

    public String getcUserName() {
        return cUserName;
    }

    public String getcUserKey() {
        return cUserKey;
    }
}
