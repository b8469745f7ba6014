/*
 * A temporary user's uid, name and key as public fields; only the name and the key have getters.
 */
package com.sylato.bean;

public class tempUser {
    public String cTempUserUID;
    public String cTempUserName;
    public String cTempUserKey;

    public String getcTempUserName() {
        return cTempUserName;
    }

    public String getcTempUserKey() {
        return cTempUserKey;
    }
}
