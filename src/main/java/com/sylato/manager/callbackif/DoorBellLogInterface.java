/*
 * Receives door bell and finger lock log results, one DoorBellLog per call, each with a success
 * flag and a completion flag.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.DoorBellLog;

public interface DoorBellLogInterface {
    void getDoorBellLog(boolean isSuccess, boolean isCompleted, DoorBellLog log);
    void getFingerLockLogs(boolean isSuccess, boolean isCompleted, DoorBellLog log);
}
