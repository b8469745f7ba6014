/*
 * Runs one lazily created singleton that sets a scan rule, checks the Bluetooth adapter and the
 * coarse location permission, and calls startScan only once that permission is granted. Devices
 * from the scan callback are matched against deviceName and passed to connect. Scan, connect and
 * disconnect events reach the single scanListener as STATE_ codes together with the device. The
 * connect callback stores connectedDevice, which listenNotify, isConnected and WriteRunnable read
 * afterwards.
 */
package com.clj.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.clj.fastble.b.d;
import com.clj.fastble.b.f;
import com.clj.fastble.b.g;
import com.clj.fastble.b.i;
import com.clj.fastble.b.j;
import com.clj.fastble.data.BleDevice;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleManager {
    /**
     * STATE_CONNECTED and STATE_SCANNED are non-negative and the failure codes are negative.
     * startScan passes the literal 1 rather than STATE_SCANNED, so that constant must stay 1.
     */
    public static final int STATE_CONNECTED = 0;
    private static final int OPERATION_SCAN = 1;
    private static final int OPERATION_CONNECT = 2;
    private static final int OPERATION_READ = 1;
    private static final int OPERATION_WRITE = 2;
    private static final int OPERATION_NOTIFY = 3;
    private static final String TAG = "BLE";
    private static BleManager sInstance;

    /**
     * May stay null, in which case every report is dropped. Set it before setup, because
     * checkPermissions can report STATE_BT_DISABLED straight away.
     */
    i scanListener;


    public static final int STATE_SCANNED = 1;

    public static final  int STATE_CONNECT_FAILED = -1;
    public static final  int STATE_DISCONNECTED = -2;
    public static final  int STATE_BT_DISABLED= -3;

    public static final boolean DEBUG = false;

    public void release() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static BleManager getInstance() {
        if (sInstance == null) {
            synchronized (BleManager.class) {
                if (sInstance == null) {
                    sInstance = new BleManager();
                }
            }
        }

        return sInstance;
    }


    /**
     * Package-private so WriteRunnable can read it. It is null until the first STATE_CONNECTED
     * report and is left unchanged when a disconnect is reported.
     */
    BleDevice connectedDevice;


    private String deviceName="";

    public void stop() {

    }

    private void initScanRule() {
        com.clj.fastble.d.b_2 rule = new com.clj.fastble.d.b_2.a_2()
                .a(10000L)
                .a();

        com.clj.fastble.a_2.a().a(rule);

    }


    public void setup(boolean btAvaliable, Activity activity) {
        initScanRule();
        checkPermissions(activity);
    }

    /**
     * When the check used by isConnected fails for connectedDevice, this returns silently and
     * notifyCallback is never registered, so call it only after STATE_CONNECTED has been reported.
     */
    public void listenNotify(f notifyCallback){
        if (com.clj.fastble.a_2.a().i(connectedDevice)) {
            com.clj.fastble.a_2.a().a(connectedDevice, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb", notifyCallback);
        }
    }

    public void configure(String service, String notify) {

    }


    UUID[] serviceUuids = null;

    boolean scanning = false;

    private void startScan() {


        com.clj.fastble.a_2.a().a(new j() {

            @Override
            public void a(boolean success) {

                scanning = success;

            }

            @Override
            public void a(BleDevice bleDevice) {
                super.a(bleDevice);
            }

            @Override
            public void b(BleDevice bleDevice) {
                scanning = true;
                LogHelper.e(TAG, "bleDevice:" + bleDevice.a());
                // A device whose a() is null is skipped entirely. Auto-connect also needs a
                // non-empty deviceName contained in a(), and connect is called before the listener
                // hears code 1.
                if (bleDevice.a() != null) {
                    if (bleDevice.a().contains(deviceName) && !StringUtils.isEmpty(deviceName)) {// connect when the name matches the configured device name
                        connect(bleDevice);
                    }
                    if (null != scanListener) {
                        scanListener.onScanning(1, bleDevice);
                    }

                }

            }

            @Override
            public void a(List<BleDevice> scanResultList) {
                for (int i=0;i<scanResultList.size();i++){
                    LogHelper.e(TAG, "scanResultList bleDevice:"+scanResultList.get(i).a());
                }
            }
        });
    }

    public void setScanListener(i scanListener){
        this.scanListener = scanListener;
    }

    /**
     * Maps outcomes to listener codes: the exception callback gives STATE_CONNECT_FAILED, the
     * three-argument one stores connectedDevice and gives STATE_CONNECTED, the four-argument one
     * gives STATE_DISCONNECTED, and the no-argument one does nothing.
     */
    public void connect(BleDevice bleDevice) {



        com.clj.fastble.a_2.a().a(bleDevice, new com.clj.fastble.b.b_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(BleDevice bleDevice, com.clj.fastble.c.a_2 exception) {
                LogHelper.e(TAG, "连接失败  bleDevice:"+bleDevice.a());
                if (null!=scanListener){
                    scanListener.onScanning(STATE_CONNECT_FAILED,bleDevice);
                }

            }

            @Override
            public void a(BleDevice bleDevice, BluetoothGatt gatt, int status) {

                LogHelper.e(TAG, "连接成功   bleDevice:"+bleDevice.a());
                // Stored before the listener call, so a listener that calls isConnected or
                // listenNotify from onScanning already sees this device.
                connectedDevice = bleDevice;


                if (null!=scanListener){
                    scanListener.onScanning(STATE_CONNECTED,bleDevice);
                }

            }

            @Override
            public void a(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Sent whether or not isActiveDisConnected is set.
                if (null!=scanListener){
                    scanListener.onScanning(STATE_DISCONNECTED,bleDevice);
                }
            }

        });
    }

    private void readRssi(BleDevice bleDevice) {
        com.clj.fastble.a_2.a().a(bleDevice, new g() {
            @Override
            public void a(com.clj.fastble.c.a_2 exception) {
                LogHelper.i(TAG, "onRssiFailure" + exception.toString());
            }

            @Override
            public void a(int rssi) {
                Log.i(TAG, "onRssiSuccess: " + rssi);
            }
        });
    }



    /**
     * Both outcomes are only logged, as in readRssi, so callers get no result back through this
     * class.
     */
    public void setMtu(BleDevice bleDevice, int mtu) {
        com.clj.fastble.a_2.a().a(bleDevice, mtu, new d() {
            @Override
            public void a(com.clj.fastble.c.a_2 exception) {
                LogHelper.i(TAG, "onsetMTUFailure" + exception.toString());
            }

            @Override
            public void a(int mtu) {
                LogHelper.i(TAG, "onMtuChanged: " + mtu);
            }
        });
    }


    /**
     * The host Activity must forward its permission result here. Only request code 2, the one
     * checkPermissions uses, is handled, and denied entries produce no listener report.
     */
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        switch (requestCode) {
            case  2: {
                if (grantResults.length > 0) {
                    for (int index = 0; index < grantResults.length; index++) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[index]);
                        }
                    }
                }
                break;
            }
        }
    }

    private void checkPermissions(Activity activity) {
        int MY_PERMISSIONS_REQUEST_CODE = 2;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an enabled adapter the listener gets STATE_BT_DISABLED with a null device, and
        // nothing is requested or scanned, so setup has to be called again later.
        if (adapter == null || !adapter.isEnabled()) {
            if (null!=scanListener){
                scanListener.onScanning(STATE_BT_DISABLED,null);
            }
            return;
        }
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        List<String> permissionDeniedList = new ArrayList<>();
        // Granted permissions act at once, so with coarse location already held, startScan runs
        // synchronously inside setup. Only the denied permissions are requested.
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }
        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            ActivityCompat.requestPermissions(activity, deniedPermissions, MY_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Only coarse location starts the scan; other permission names have no effect.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                startScan();
                break;
        }
    }



    public boolean isConnected() {
        return com.clj.fastble.a_2.a().i(connectedDevice);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
