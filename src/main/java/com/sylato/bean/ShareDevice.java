/*
 * A public record of one shared device with its ids, uid, name, account, password and flags; the
 * three Long times stay null until set.
 */
package com.sylato.bean;

public class ShareDevice {
    public int id;
    public int userid;
    public String mDevUID;
    public String cname;
    public String caccount;
    public String cpasswd;
    public int type;
    public int share;
    public int flag;
    public int cid;
    public int restatus;
    public Long create_time;
    public Long updatetime;
    public Long lastlogintime;
}
