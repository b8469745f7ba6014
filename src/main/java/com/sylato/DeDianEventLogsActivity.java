package com.sylato;

/** The device's logs, or with "allDeviceLog" all devices' logs, as the door bell's day log shows them. */
public class DeDianEventLogsActivity extends DoorBellLogActivity {
}
