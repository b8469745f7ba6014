/*
 * A Serializable slot of a lock user; cKey starts empty rather than null, and wId and bTypeID
 * start at 0.
 */
package com.sylato.bean;

import java.io.Serializable;

/**
 * One key slot of a lock user: a password (cKey) or a fingerprint (wId, bTypeID 1 = duress
 * alarm fingerprint). index is the slot number on the device.
 */
public class FingerLockKey implements Serializable {
    public int index;
    public String cKey = "";
    public int wId;
    public int bTypeID;

    public FingerLockKey(int index) {
        this.index = index;
    }
}
