// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.a;

/** Progress callback (OSSProgressCallback). */
public interface b_2<Request> {

    void a(Request request, long currentSize, long totalSize);
}
