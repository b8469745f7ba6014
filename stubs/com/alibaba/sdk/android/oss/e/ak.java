// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.e;

import java.io.InputStream;

/** Get object result (GetObjectResult): the object's content. */
public class ak {

    private final InputStream objectContent;

    public ak(InputStream objectContent) {
        this.objectContent = objectContent;
    }

    public InputStream b() {
        return objectContent;
    }
}
