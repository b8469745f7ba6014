/*
 * Shows the PIR state passed as "pirValue" and, on a tap, opens the work-mode chooser from
 * DialogUtil's shared instance. setUid and isDoorBellWorkMode configure that shared instance, so
 * they run before showChosePiviewDialo. Picking item 0 enables low power consumption (1); any
 * other item disables it (0).
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.DialogUtil;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

public class DoorBellWorkModeActivity extends PlainDeviceActivity {

    public DoorBellWorkModeActivity() {
        super(R.layout.door_bell_work_mode_activity, R.string.MenLingGongZuoMoShiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String uid = getIntent().getStringExtra("uid");
        final DeviceInfo deviceInfo = showDevice(uid);
        findViewById(R.id.work_mode_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().setUid(uid);
                DialogUtil.getInstance().isDoorBellWorkMode(true);
                DialogUtil.getInstance().showChosePiviewDialo(DoorBellWorkModeActivity.this, null, 0,
                        getString(R.string.GongZuoMoShi), new DialogUtil.DialogChooseItemcallback() {
                            @Override
                            public void chooseItem(int item) {
                                CPPPPIPCChannelManagement.getInstance().setLowPowerConsumptionEnable(uid, item == 0 ? 1 : 0);
                            }
                        });
                // The delay text is filled only after the dialog is shown, by looking it up in the
                // shared popup's view. Without a cached device it is left as the dialog set it.
                if (deviceInfo != null) {
                    TextView delay = (TextView) DialogUtil.getInstance().getPopupWindow().getContentView()
                            .findViewById(R.id.pir_change_timedelay_tv2);
                    delay.setText(String.valueOf(deviceInfo.mPirDelayLever));
                }
            }
        });
        // -1 marks a missing extra. Only 1 and 0 have their own texts; -1 and any other value
        // share a third text.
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
