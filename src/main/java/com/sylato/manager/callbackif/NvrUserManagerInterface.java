/*
 * Listener for Nvr user list, add, edit and delete results, relayed by NvrUser_Manager.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.NvrUser;

public interface NvrUserManagerInterface {
    void getNvrUserList(boolean isSuccess, NvrUser user);
    void addNvrUser(boolean isSuccess);
    void editNvrUser(boolean isSuccess);
    void delNvrUser(boolean isSuccess);
}
