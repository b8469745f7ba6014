// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.e;

import java.util.List;

/** List objects result (ListObjectsResult): one page of summaries and whether more follow. */
public class ay {

    private final List<be> objectSummaries;
    private final String nextMarker;
    private final String bucketName;
    private final String prefix;
    private final String marker;
    private final int maxKeys;
    private final String delimiter;
    private final boolean truncated;

    public ay(List<be> objectSummaries, String nextMarker, String bucketName, String prefix, String marker,
              int maxKeys, String delimiter, boolean truncated) {
        this.objectSummaries = objectSummaries;
        this.nextMarker = nextMarker;
        this.bucketName = bucketName;
        this.prefix = prefix;
        this.marker = marker;
        this.maxKeys = maxKeys;
        this.delimiter = delimiter;
        this.truncated = truncated;
    }

    public List<be> a() {
        return objectSummaries;
    }

    public String f() {
        return nextMarker;
    }

    public String g() {
        return bucketName;
    }

    public String h() {
        return prefix;
    }

    public String i() {
        return marker;
    }

    public int j() {
        return maxKeys;
    }

    public String k() {
        return delimiter;
    }

    public boolean m() {
        return truncated;
    }
}
