package com.baidu.push;

public interface TempertureStatecallbackInterface {
    void TP_param_switchStatecallback(String uid, int tp_threshold, int tp_min, int tp_max, int enable_play_temperature_sound, int enable_play_alarm, int enable_alarm_led, int alarm_output_enable);
}
