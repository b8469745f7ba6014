/*
 * Allows the next step only when the current Wi-Fi name matches, then passes the gateway address
 * on with the extras this screen received.
 */
package com.sylato.keeperap;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.AddDeviceStepActivity;
import com.sylato.util.WifiAdmin;

/**
 * The reset guide of the AP set-up: once the phone is on a device hotspot (an "IPC_" network),
 * next opens the device's own Wi-Fi list at the hotspot's gateway, which is the device.
 */
public class KeerperApResetActivity extends AddDeviceStepActivity implements View.OnClickListener {

    public KeerperApResetActivity() {
        super(R.layout.ap_reset_guide, R.string.ChongZhiSheXiangJiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any SSID that does not start with IPC_ stops here with a toast, and the user stays on
        // this page.
        if (!new WifiAdmin(this).getSSID().startsWith("IPC_")) {
            showToast(R.string.DangQianWiFiYSBSLWiFiBYZQQHD);
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Intent intent = new Intent(this, keerperApDeviceWifiListActivity.class).putExtras(getIntent());
        // formatIpAddress reads the int in little-endian byte order, so a gateway of 0x0101A8C0
        // becomes 192.168.1.1.
        intent.putExtra("STR_IP_STR", Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway));
        // The incoming extras were copied first, so the next screen sees everything this one was
        // given plus STR_IP_STR.
        startActivityForResult(intent, 1113);
    }
}
