// Stands in for FastBle's BleManager (com.clj.fastble), under the name the build gave it: scan, connect, notify, write, RSSI and MTU on Android's Bluetooth LE classes.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.b.b_2;
import com.clj.fastble.b.d;
import com.clj.fastble.b.f;
import com.clj.fastble.b.g;
import com.clj.fastble.b.j;
import com.clj.fastble.b.l;
import com.clj.fastble.data.BleDevice;
import com.sylato.UbiaApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class a_2 {
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET_SIZE = 20;
    private static final a_2 INSTANCE = new a_2();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private com.clj.fastble.d.b_2 scanRule = new com.clj.fastble.d.b_2.a_2().a();
    private ScanCallback scanCallback;
    private Runnable scanTimeout;

    /** One GATT connection and the callbacks waiting on it. */
    private static class Link {
        BleDevice device;
        BluetoothGatt gatt;
        boolean connected;
        b_2 gattCallback;
        Map<UUID, f> notifyCallbacks = new HashMap<>();
        l writeCallback;
        List<byte[]> writePackets;
        int writeIndex;
        g rssiCallback;
        d mtuCallback;
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(com.clj.fastble.d.b_2 rule) {
        scanRule = rule;
    }

    public synchronized boolean i(BleDevice bleDevice) {
        if (bleDevice == null || bleDevice.b() == null) {
            return false;
        }
        Link link = links.get(bleDevice.b());
        return link != null && link.connected;
    }

    public void a(final j callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothLeScanner scanner = (adapter == null || !adapter.isEnabled()) ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scanCallback != null) {
            callback.a(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BleDevice bleDevice = new BleDevice(result.getDevice());
                callback.a(bleDevice);
                for (BleDevice known : found) {
                    if (known.b().equals(bleDevice.b())) {
                        return;
                    }
                }
                found.add(bleDevice);
                callback.b(bleDevice);
            }

            @Override
            public void onScanFailed(int errorCode) {
                finishScan(scanner, this, callback, found);
            }
        };
        final ScanCallback current = scanCallback;
        scanner.startScan(current);
        callback.a(true);
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                finishScan(scanner, current, callback, found);
            }
        };
        mainHandler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    private void finishScan(BluetoothLeScanner scanner, ScanCallback current, j callback, List<BleDevice> found) {
        if (scanCallback != current) {
            return;
        }
        scanCallback = null;
        mainHandler.removeCallbacks(scanTimeout);
        scanner.stopScan(current);
        callback.a(found);
    }

    public void a(final BleDevice bleDevice, final b_2 callback) {
        final Link link = new Link();
        link.device = bleDevice;
        link.gattCallback = callback;
        synchronized (this) {
            Link old = links.put(bleDevice.b(), link);
            if (old != null && old.gatt != null) {
                old.gatt.close();
            }
        }
        callback.a();
        // No connect timeout or retry is set up here, unlike FastBle's BleManager, so a connection
        // that never answers reports nothing until Android calls back.
        link.gatt = bleDevice.getDevice().connectGatt(UbiaApplication.get(), false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!gatt.discoverServices()) {
                        connectFailed(link, gatt, status);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    boolean wasConnected;
                    synchronized (a_2.this) {
                        wasConnected = link.connected;
                        link.connected = false;
                        if (links.get(bleDevice.b()) == link) {
                            links.remove(bleDevice.b());
                        }
                    }
                    if (wasConnected) {
                        gatt.close();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // isActiveDisConnected is always false in this stub, since it
                                // offers no disconnect call; FastBle passes true after the app's
                                // own disconnect.
                                callback.a(false, bleDevice, gatt, status);
                            }
                        });
                    } else {
                        connectFailed(link, gatt, status);
                    }
                }
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    synchronized (a_2.this) {
                        link.connected = true;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(bleDevice, gatt, status);
                        }
                    });
                } else {
                    gatt.disconnect();
                    connectFailed(link, gatt, status);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                final f notifyCallback;
                synchronized (a_2.this) {
                    notifyCallback = link.notifyCallbacks.get(characteristic.getUuid());
                }
                if (notifyCallback != null) {
                    final byte[] value = characteristic.getValue();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyCallback.a(value);
                        }
                    });
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
                final f notifyCallback;
                synchronized (a_2.this) {
                    notifyCallback = link.notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
                }
                if (notifyCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                notifyCallback.a();
                            } else {
                                notifyCallback.a(new com.clj.fastble.c.a_2(status, "gatt descriptor write failed"));
                            }
                        }
                    });
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                writeNext(link, characteristic, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
                final g rssiCallback = link.rssiCallback;
                link.rssiCallback = null;
                if (rssiCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                rssiCallback.a(rssi);
                            } else {
                                rssiCallback.a(new com.clj.fastble.c.a_2(status, "gatt read rssi failed"));
                            }
                        }
                    });
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, final int mtu, final int status) {
                final d mtuCallback = link.mtuCallback;
                link.mtuCallback = null;
                if (mtuCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                mtuCallback.a(mtu);
                            } else {
                                mtuCallback.a(new com.clj.fastble.c.a_2(status, "gatt set mtu failed"));
                            }
                        }
                    });
                }
            }
        });
    }

    private void connectFailed(final Link link, BluetoothGatt gatt, final int status) {
        synchronized (this) {
            link.connected = false;
            if (links.get(link.device.b()) == link) {
                links.remove(link.device.b());
            }
        }
        gatt.close();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                link.gattCallback.a(link.device, new com.clj.fastble.c.a_2(status, "Gatt Exception Occurred!"));
            }
        });
    }

    private synchronized Link connectedLink(BleDevice bleDevice) {
        if (bleDevice == null) {
            return null;
        }
        Link link = links.get(bleDevice.b());
        return link != null && link.connected ? link : null;
    }

    private static BluetoothGattCharacteristic characteristic(Link link, String serviceUuid, String characteristicUuid) {
        BluetoothGattService service = link.gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    public void a(BleDevice bleDevice, String serviceUuid, String notifyUuid, final f callback) {
        Link link = connectedLink(bleDevice);
        BluetoothGattCharacteristic characteristic = link == null ? null : characteristic(link, serviceUuid, notifyUuid);
        // Only a missing characteristic fails here; unlike FastBle, its properties are not checked
        // for notify support before enabling it.
        if (characteristic == null || !link.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.a(new com.clj.fastble.c.a_2(102, "this characteristic not support notify!"));
            return;
        }
        synchronized (this) {
            link.notifyCallbacks.put(characteristic.getUuid(), callback);
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            // A missing config descriptor counts as success in this stub, whereas FastBle reports
            // a notify failure for it.
            callback.a();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(descriptor)) {
            callback.a(new com.clj.fastble.c.a_2(102, "gatt writeDescriptor fail"));
        }
    }

    public void a(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, l callback) {
        Link link = connectedLink(bleDevice);
        BluetoothGattCharacteristic characteristic = link == null ? null : characteristic(link, serviceUuid, writeUuid);
        // Unlike FastBle, the characteristic's properties are not checked for write support; only
        // a missing characteristic or empty data fails.
        if (characteristic == null || data == null || data.length == 0) {
            callback.a(new com.clj.fastble.c.a_2(102, "this characteristic not support write!"));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        for (int from = 0; from < data.length; from += PACKET_SIZE) {
            packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + PACKET_SIZE)));
        }
        synchronized (this) {
            link.writeCallback = callback;
            link.writePackets = packets;
            link.writeIndex = 0;
        }
        writePacket(link, characteristic);
    }

    private void writePacket(Link link, BluetoothGattCharacteristic characteristic) {
        characteristic.setValue(link.writePackets.get(link.writeIndex));
        if (!link.gatt.writeCharacteristic(characteristic)) {
            final l callback = link.writeCallback;
            link.writeCallback = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.a(new com.clj.fastble.c.a_2(102, "gatt writeCharacteristic fail"));
                }
            });
        }
    }

    private void writeNext(Link link, BluetoothGattCharacteristic characteristic, final int status) {
        final l callback = link.writeCallback;
        if (callback == null) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            link.writeCallback = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.a(new com.clj.fastble.c.a_2(status, "gatt write failed"));
                }
            });
            return;
        }
        final byte[] justWrite = link.writePackets.get(link.writeIndex);
        final int current = link.writeIndex + 1;
        final int total = link.writePackets.size();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(current, total, justWrite);
            }
        });
        if (current < total) {
            link.writeIndex = current;
            writePacket(link, characteristic);
        } else {
            link.writeCallback = null;
        }
    }

    public void a(BleDevice bleDevice, g callback) {
        Link link = connectedLink(bleDevice);
        if (link != null) {
            link.rssiCallback = callback;
        }
        if (link == null || !link.gatt.readRemoteRssi()) {
            if (link != null) {
                link.rssiCallback = null;
            }
            callback.a(new com.clj.fastble.c.a_2(102, "gatt readRemoteRssi fail"));
        }
    }

    public void a(BleDevice bleDevice, int mtu, d callback) {
        Link link = connectedLink(bleDevice);
        if (link != null) {
            link.mtuCallback = callback;
        }
        // The requested MTU is passed on unchecked, unlike FastBle's BleManager, which fails
        // values above 512 or below 23 before asking Android.
        if (link == null || !link.gatt.requestMtu(mtu)) {
            if (link != null) {
                link.mtuCallback = null;
            }
            callback.a(new com.clj.fastble.c.a_2(102, "gatt requestMtu fail"));
        }
    }
}
