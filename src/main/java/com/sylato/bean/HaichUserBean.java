/*
 * A row of the device user list; the user screen sets id to the user's index in its list and shows
 * name.
 */
package com.sylato.bean;

public class HaichUserBean {
    public int id;
    public String name;
}
