// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.e;

/** Base of requests (OSSRequest) with the CRC64 check setting. */
public class bf {

    public enum a_2 {
        YES
    }

    private a_2 crc64;

    /**
     * The CRC64 setting is stored but never read, so no CRC64 check follows, unlike the SDK.
     */
    public void a(a_2 crc64) {
        this.crc64 = crc64;
    }
}
