/*
 * Holds one listener for alarm-protect state reports and forwards each report to it unchanged.
 * Callers reach the shared instance through getInstance() and register with setmCallback. Whoever
 * produces the reports then calls getAlarmProtectcallback on that instance.
 */
package com.baidu.push;

public class GetProtectStateCallback_Manager implements ProtectStatebackInterface {
    private GetProtectStateCallback_Manager() {
    }

    private static GetProtectStateCallback_Manager mGetProtectStateCallback_Manager;

    public static GetProtectStateCallback_Manager getInstance() {
        // Creates the instance lazily; the second null check inside the lock stops two threads
        // that both saw null from each creating one.
        if (mGetProtectStateCallback_Manager == null) {
            synchronized (GetProtectStateCallback_Manager.class) {
                if (mGetProtectStateCallback_Manager == null) {
                    mGetProtectStateCallback_Manager = new GetProtectStateCallback_Manager();
                }
            }
        }
        return mGetProtectStateCallback_Manager;
    }

    /**
     * Static although set through an instance method, so one listener serves the whole process and
     * a new setmCallback replaces the old one.
     */
    private static ProtectStatebackInterface mCallback;

    public void setmCallback(ProtectStatebackInterface mCallback) {
        this.mCallback = mCallback;
    }

    public ProtectStatebackInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    @Override
    public void getAlarmProtectcallback(String Uid, int state, boolean isAlarm) {
        // With no listener registered the report is dropped silently.
        if (mCallback != null) {
            mCallback.getAlarmProtectcallback(Uid, state, isAlarm);
        }
    }
}
