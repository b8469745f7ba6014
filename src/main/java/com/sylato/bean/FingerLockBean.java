/*
 * One lock user with a name, a password and an indicator, plus three password slots and five
 * fingerprint slots. All slots are created in the constructor, so none is null after construction.
 * The class is Serializable, so the bean can be written out whole with its slots.
 */
package com.sylato.bean;

import java.io.Serializable;

public class FingerLockBean implements Serializable {
    private String name;
    private String pwd;
    private int uIndicator;
    /**
     * Slot indexes 0 to 2, each starting with an empty cKey.
     */
    private FingerLockKey[] mFingerLockKey = new FingerLockKey[3];
    /**
     * Slot indexes 0 to 4.
     */
    private FingerLockKey[] mFingerLockID = new FingerLockKey[5];

    public FingerLockBean(String pwd, String name) {
        this.pwd = pwd;
        this.name = name;
        for (int i = 0; i < mFingerLockKey.length; i++) {
            mFingerLockKey[i] = new FingerLockKey(i);
        }
        for (int i = 0; i < mFingerLockID.length; i++) {
            mFingerLockID[i] = new FingerLockKey(i);
        }
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public int getuIndicator() {
        return uIndicator;
    }

    public void setuIndicator(int uIndicator) {
        this.uIndicator = uIndicator;
    }

    /**
     * Returns the array itself, so writes through it change this bean.
     */
    public FingerLockKey[] getmFingerLockKey() {
        return mFingerLockKey;
    }

    public FingerLockKey[] getmFingerLockID() {
        return mFingerLockID;
    }

    /**
     * Empties the password slot with the given index; the bean is then sent whole to the device.
     */
    public void deletePassWordFingerLockBeanBytesMore4Finger(int index) {
        // Matches the slot's index field, not its array position; an index with no slot changes
        // nothing.
        for (FingerLockKey key : mFingerLockKey) {
            if (key != null && key.index == index) {
                key.cKey = "";
            }
        }
    }
}
