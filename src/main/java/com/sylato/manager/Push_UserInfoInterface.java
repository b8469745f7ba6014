/*
 * Listener for guest and admin registration results, which PushCallback_Manager relays.
 */
package com.sylato.manager;

public interface Push_UserInfoInterface {
    void push_guest_registerUser(boolean isSuccess);
    void push_admin_registerUser(String uid, String verCode);
}
