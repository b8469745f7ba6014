/*
 * Listener interface with one boolean success method for temperature compensation.
 */
package com.sylato.manager.callbackif;

public interface TemperatureCompensationInterface {
    /**
     *
     * @param isSuccess 是否成功
     */
    void isSuccess(boolean isSuccess);
}
