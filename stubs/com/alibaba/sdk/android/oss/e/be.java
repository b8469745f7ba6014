// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.e;

/** Object summary (OSSObjectSummary): key and size. */
public class be {

    private final String key;
    private final long size;

    public be(String key, long size) {
        this.key = key;
        this.size = size;
    }

    public String b() {
        return key;
    }

    public long d() {
        return size;
    }
}
