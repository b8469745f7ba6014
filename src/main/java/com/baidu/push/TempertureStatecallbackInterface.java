/*
 * Listener for temperature-parameter reports from a device uid: two shapes of the switch-state
 * report, the result of a set request, and a minimum-temperature and sensitivity pair.
 */
package com.baidu.push;

public interface TempertureStatecallbackInterface {
    void TP_param_switchStatecallback(String uid, int tp_threshold, int tp_min, int tp_max, int enable_play_temperature_sound, int enable_play_alarm, int enable_alarm_led, int alarm_output_enable);

    void TP_param_switchStatecallback(String uid, int param, int tp_lt, int tp_ut, int alarm_output_enable, int enable_alarm_led, int enable_play_alarm, int enable_uint, int enable_play_idle_sound, int reserved1, int reserved2);

    void TP_param_setStatecallback(String uid, int result);

    void TP_param_MiniTemp_Sensitivity(String uid, int result_Mini, int result_Sen);
}
