// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.a;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/** Completed callback (OSSCompletedCallback): success with the result, or failure. */
public interface a_2<Request, Result> {

    void a(Request request, Result result);

    void a(Request request, ClientException clientException, ServiceException serviceException);
}
