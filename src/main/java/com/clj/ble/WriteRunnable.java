/*
 * Resends one fixed byte array every two seconds, reading manager.connectedDevice afresh on each
 * pass. Since running is final and never changes inside run, the loop stops only once the check
 * used by isConnected fails; the write callbacks only log.
 */
package com.clj.ble;

import android.os.SystemClock;

import com.clj.fastble.b.l;
import com.clj.fastble.e.c;
import com.sylato.util.LogHelper;

class WriteRunnable implements Runnable {
    final boolean running;
    final BleManager manager;
    final byte[] data;

    WriteRunnable(BleManager manager, boolean running, byte[] data) {
        this.running = running;
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        while (running) {
            SystemClock.sleep(2000L);
            if (com.clj.fastble.a_2.a().i(manager.connectedDevice))
                com.clj.fastble.a_2.a().a(manager.connectedDevice, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb", data, new l() {
                    @Override
                    public void a(int current, int total, byte[] justWrite) {
                        LogHelper.e("BLE", "write data success, current data:"+c.c(justWrite, true));

                    }

                    @Override
                    public void a(com.clj.fastble.c.a_2 exception) {
                        LogHelper.e("BLE", "write data onWriteFailure, current  exception:" + exception.toString());
                    }
                });
            else break;
        }

    }
}
