package com.sylato.manager.callbackif;

public interface KannSkyDoorBellWorkModeInterface {
    void setKannSkyDoorBellWorkMode(boolean isSuccess);
}
