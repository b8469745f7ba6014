// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    /**
     * The SDK class also has message-only and cause-only constructors.
     */
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
