package com.sylato;

import android.os.Bundle;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;

public class FingerLockPwdActivity extends PlainDeviceActivity {

    public FingerLockPwdActivity() {
        super(R.layout.finger_lock_pwd_activity, R.string.ZhiWenSuoMiMaYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo != null) {
            ((TextView) findViewById(R.id.name_tv)).setText(deviceInfo.nickName);
        }
        FingerLockBean bean = (FingerLockBean) getIntent().getSerializableExtra("mFingerLockBean");
        if (bean != null) {
            ((TextView) findViewById(R.id.lock_name_tv)).setText(bean.getName());
            ((TextView) findViewById(R.id.lock_pwd_tv)).setText(bean.getPwd());
        }
    }
}
