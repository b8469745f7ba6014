// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.e;

import java.util.List;

/** Delete multiple objects request (DeleteMultipleObjectRequest). */
public class s extends bf {

    private final String bucketName;
    private final List<String> objectKeys;

    /**
     * quiet is ignored here, unlike the SDK, where it limits which deletions the answer lists.
     */
    public s(String bucketName, List<String> objectKeys, boolean quiet) {
        this.bucketName = bucketName;
        this.objectKeys = objectKeys;
    }

    public String getBucketName() {
        return bucketName;
    }

    public List<String> getObjectKeys() {
        return objectKeys;
    }
}
