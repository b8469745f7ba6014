package com.sylato;

public class KannSkyDoorBellAlermSettingActivity extends DoorBellAlermSettingActivity {
}
