/*
 * Describes one recorded file: where it lives in the cloud and on the phone, when it was recorded,
 * how large and long it is, and how far its download has got. Fields start as null, 0 or false
 * until their setters run, and the setters accept any value. compareTo orders files newest first,
 * so sorting a list of them puts the latest record at the front.
 */
package com.sylato.bean;

import android.graphics.Bitmap;

import java.util.Date;

public class FileInfo implements Comparable<FileInfo> {
    private String fileName;
    private String displayName;
    private String fileCloudPath;
    private String fileImgCloudPath;
    private String fileLocatPath;
    private String fileLocatUri;
    private Date recordTime;
    private int fileTimeLength;
    private long fileSize;
    private int fileTriggerType;
    private String fileUser;
    private boolean hasMoreInfo;
    private String ossFileType;
    /**
     * Takes one of the states listed at getDownLoadState; setDownLoadState does not check the
     * value.
     */
    private int downLoadState;
    /**
     * Keeps a decoded Bitmap in memory for as long as this object lives.
     */
    private Bitmap thumbnailImg;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFileCloudPath() {
        return fileCloudPath;
    }

    public void setFileCloudPath(String fileCloudPath) {
        this.fileCloudPath = fileCloudPath;
    }

    public String getFileImgCloudPath() {
        return fileImgCloudPath;
    }

    public void setFileImgCloudPath(String fileImgCloudPath) {
        this.fileImgCloudPath = fileImgCloudPath;
    }

    public String getFileLocatPath() {
        return fileLocatPath;
    }

    public void setFileLocatPath(String fileLocatPath) {
        this.fileLocatPath = fileLocatPath;
    }

    public String getFileLocatUri() {
        return fileLocatUri;
    }

    public void setFileLocatUri(String fileLocatUri) {
        this.fileLocatUri = fileLocatUri;
    }

    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }

    public int getFileTimeLength() {
        return fileTimeLength;
    }

    public void setFileTimeLength(int fileTimeLength) {
        this.fileTimeLength = fileTimeLength;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileTriggerType() {
        return fileTriggerType;
    }

    public void setFileTriggerType(int fileTriggerType) {
        this.fileTriggerType = fileTriggerType;
    }

    public String getFileUser() {
        return fileUser;
    }

    public void setFileUser(String fileUser) {
        this.fileUser = fileUser;
    }

    public boolean isHasMoreInfo() {
        return hasMoreInfo;
    }

    public void setHasMoreInfo(boolean hasMoreInfo) {
        this.hasMoreInfo = hasMoreInfo;
    }

    public String getOssFileType() {
        return ossFileType;
    }

    public void setOssFileType(String ossFileType) {
        this.ossFileType = ossFileType;
    }

    /**
     * 0: not downloaded, 1: downloaded (fileLocatPath is set), 2: downloading
     */
    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }

    public Bitmap getThumbnailImg() {
        return thumbnailImg;
    }

    public void setThumbnailImg(Bitmap thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }

    /**
     * Newest record first.
     */
    @Override
    public int compareTo(FileInfo another) {
        // A missing record time counts as 0, so undated files sort after every dated one.
        long time = recordTime == null ? 0 : recordTime.getTime();
        long anotherTime = another.recordTime == null ? 0 : another.recordTime.getTime();
        // Compares instead of subtracting, which avoids overflow when a long difference is cast to
        // int; for example, times 2000 and 1000 give -1, placing the 2000 file first.
        return time < anotherTime ? 1 : (time == anotherTime ? 0 : -1);
    }
}
