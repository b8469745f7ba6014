/*
 * Holds an account and password pair, both public and set by the constructor.
 */
package com.sylato.bean;

public class APModeWifi {
    public String account;
    public String pwd;

    public APModeWifi(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }
}
