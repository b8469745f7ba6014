package com.sylato.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /** Older firmware sends shorter settings blocks: each field is read only when the block holds it all. */
    @Test
    public void shortSettingsBlocksAreReadUpToTheirLength() {
        for (int length : new int[] {100, 113, 114, 115, 116}) {
            byte[] block = new byte[length];
            block[length - 1] = 0x0B;
            DeviceInfo device = new DeviceInfo();
            device.setSettingInfomation(block);
            assertEquals("length " + length, length == 116 ? 5 : -1, device.sensor_size);
        }
    }
}
