/*
 * Relays temperature-parameter reports to a single registered listener. A producer calls one of
 * the four methods on the getInstance() instance. Each method passes its arguments unchanged, and
 * in the same order, to the listener set with setmCallback. With no listener set, every report is
 * dropped. The listener field is static, so all callers share one listener and a new registration
 * replaces the old.
 */
package com.baidu.push;

public class TempertureStateCallback_Manager implements TempertureStatecallbackInterface {
    private TempertureStateCallback_Manager() {
    }

    private static TempertureStateCallback_Manager mTempertureStateCallback_Manager;

    public static TempertureStateCallback_Manager getInstance() {
        if (mTempertureStateCallback_Manager == null) {
            synchronized (TempertureStateCallback_Manager.class) {
                if (mTempertureStateCallback_Manager == null) {
                    mTempertureStateCallback_Manager = new TempertureStateCallback_Manager();
                }
            }
        }
        return mTempertureStateCallback_Manager;
    }

    /**
     * Static and replaced, not added to, by setmCallback; getmCallback returns it or null.
     */
    private static TempertureStatecallbackInterface mCallback;

    public void setmCallback(TempertureStatecallbackInterface mCallback) {
        this.mCallback = mCallback;
    }

    public TempertureStatecallbackInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    /**
     * Eight-argument form; a listener that reads the values by position must follow this order,
     * not the order of the eleven-argument overload.
     */
    @Override
    public void TP_param_switchStatecallback(String uid, int tp_threshold, int tp_min, int tp_max, int enable_play_temperature_sound, int enable_play_alarm, int enable_alarm_led, int alarm_output_enable) {
        if (mCallback != null) {
            mCallback.TP_param_switchStatecallback(uid, tp_threshold, tp_min, tp_max, enable_play_temperature_sound, enable_play_alarm, enable_alarm_led, alarm_output_enable);
        }
    }

    /**
     * Told apart from the eight-argument form only by arity. Here the alarm output, LED and play
     * flags come right after the two limits, followed by enable_uint, the idle-sound flag and two
     * reserved values.
     */
    @Override
    public void TP_param_switchStatecallback(String uid, int param, int tp_lt, int tp_ut, int alarm_output_enable, int enable_alarm_led, int enable_play_alarm, int enable_uint, int enable_play_idle_sound, int reserved1, int reserved2) {
        if (mCallback != null) {
            mCallback.TP_param_switchStatecallback(uid, param, tp_lt, tp_ut, alarm_output_enable, enable_alarm_led, enable_play_alarm, enable_uint, enable_play_idle_sound, reserved1, reserved2);
        }
    }

    /**
     * The result code is passed through as given; nothing here checks its range.
     */
    @Override
    public void TP_param_setStatecallback(String uid, int result) {
        if (mCallback != null) {
            mCallback.TP_param_setStatecallback(uid, result);
        }
    }

    /**
     * Carries two results at once, the minimum-temperature value and the sensitivity value, in
     * that order.
     */
    @Override
    public void TP_param_MiniTemp_Sensitivity(String uid, int result_Mini, int result_Sen) {
        if (mCallback != null) {
            mCallback.TP_param_MiniTemp_Sensitivity(uid, result_Mini, result_Sen);
        }
    }
}
