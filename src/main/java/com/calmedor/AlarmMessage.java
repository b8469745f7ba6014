/*
 * Serializable alarm record holding an id, a device uid and content, so it can travel as an Intent
 * extra.
 */
package com.calmedor;

import java.io.Serializable;

public class AlarmMessage implements Serializable {

    private String id;
    private String uid;
    private String content;
    private boolean frontGround;

    public AlarmMessage(String id, String uid, String content) {
        this.id = id;
        this.uid = uid;
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setFrontGround(boolean frontGround) {
        this.frontGround = frontGround;
    }
}
