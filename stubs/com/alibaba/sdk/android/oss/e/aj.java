// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.e;

import com.alibaba.sdk.android.oss.a.b_2;

/** Get object request (GetObjectRequest): bucket, key, optional image process and progress callback. */
public class aj extends bf {

    private final String bucketName;
    private final String objectKey;
    private String xOssProcess;
    private b_2<aj> progressListener;

    public aj(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void c(String xOssProcess) {
        this.xOssProcess = xOssProcess;
    }

    public String getxOssProcess() {
        return xOssProcess;
    }

    public void a(b_2<aj> progressListener) {
        this.progressListener = progressListener;
    }

    public b_2<aj> getProgressListener() {
        return progressListener;
    }
}
