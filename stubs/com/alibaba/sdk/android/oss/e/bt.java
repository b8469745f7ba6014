// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.e;

/** Put object result (PutObjectResult): ETag and request id. */
public class bt {

    private final String eTag;
    private final String requestId;

    public bt(String eTag, String requestId) {
        this.eTag = eTag;
        this.requestId = requestId;
    }

    public String a() {
        return eTag;
    }

    public String p() {
        return requestId;
    }
}
