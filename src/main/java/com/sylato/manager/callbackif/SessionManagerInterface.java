/*
 * Listener for session channel create, exit and reconnect outcomes, relayed by Session_Manager.
 */
package com.sylato.manager.callbackif;

public interface SessionManagerInterface {
    void creatSessionChannel(boolean isSuccess);
    void exitSessionChannel(boolean isSuccess);
    void channelReCon(String uid, boolean isSuccess);
}
