package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

public class DoorBellWorkModeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_bell_work_mode_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String uid = getIntent().getStringExtra("uid");
        DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(uid);
        if (deviceInfo != null) {
            ((TextView) findViewById(R.id.name_tv)).setText(deviceInfo.nickName);
        }
        ((TextView) findViewById(R.id.uid_tv)).setText(uid);
        int pirValue = getIntent().getIntExtra("pirValue", -1);
        TextView pir_tv = (TextView) findViewById(R.id.pir_tv);
        if (pirValue == 1) {
            pir_tv.setText(R.string.RenTiGanYingKai);
        } else if (pirValue == 0) {
            pir_tv.setText(R.string.RenTiGanYingGuan);
        } else {
            pir_tv.setText(R.string.RenTiGanYingWeiZhi);
        }
    }
}
