// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.e;

/** List objects request (ListObjectsRequest): prefix, marker, max keys and delimiter. */
public class ax extends bf {

    private final String bucketName;
    private String prefix;
    private String marker;
    private Integer maxKeys;
    private String delimiter;

    public ax(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void b(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void c(String marker) {
        this.marker = marker;
    }

    public String getMarker() {
        return marker;
    }

    public void a(Integer maxKeys) {
        this.maxKeys = maxKeys;
    }

    public Integer getMaxKeys() {
        return maxKeys;
    }

    public void d(String delimiter) {
        this.delimiter = delimiter;
    }

    public String getDelimiter() {
        return delimiter;
    }
}
