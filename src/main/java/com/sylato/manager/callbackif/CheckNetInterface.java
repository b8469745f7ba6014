/*
 * Listener that receives the outcome of a network availability check.
 */
package com.sylato.manager.callbackif;

public interface CheckNetInterface {
     //检查当前是否有网
     void checkNetcallback(boolean isOpen);
}
