/*
 * Listener for user-account events relayed through UserInfoCallbackManager. It receives user-list
 * and user-change results, temporary-user and login requests, a verification code with a timeout,
 * and session events. Most methods carry only a success flag.
 */
package com.baidu.push;

import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;

public interface UserInfoInterface {
    void getUserListback(SmartHomeUserInfo userInfo, boolean isSuccess);
    void createUserback(boolean isSuccess);
    void editUserback(boolean isSuccess);
    void delUserback(boolean isSuccess);
    void createTempUserback(tempUser tempUserInfo);
    void applyforLoginback(tempUser tempUserInfo, boolean isSuccess);
    void applyforLoginback(boolean isOK);
    void applyforLoginbackSHUI(SmartHomeUserInfo userInfo);
    void temporaryAuthenticationCode(String vertifyCode, int timeOut);
    void exitUser(boolean isSuccess);
    void qrCodeTimeOut(boolean resultCode);
    void newUserLoginSuccess();
    void applicationCovered();
}
