/*
 * Reports a Wi-Fi configuration's result with its data, and its status with a password.
 */
package com.sylato.IOTC;

import android.os.Bundle;

/**
 * Listener of the device Wi-Fi configuration.
 */
public interface IRegisterUBIAListener {
    void CallWifiConfigToAddDevice(int winconfigtodeviceresult, Bundle data);

    void CallbackNetconfigStatus(int msg, String password);
}
