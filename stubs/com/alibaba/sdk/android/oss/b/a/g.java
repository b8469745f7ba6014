// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.b.a;

/** Plain-text credential provider (OSSPlainTextAKSKCredentialProvider); the local folder needs no keys. */
public class g {

    private final String accessKeyId;
    private final String accessKeySecret;

    public g(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
