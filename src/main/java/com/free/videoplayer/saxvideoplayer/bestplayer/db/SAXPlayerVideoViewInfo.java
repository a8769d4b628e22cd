/*
 * Plain holder for one video found on the device, with its file path, title, duration and folder
 * name all kept as strings.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.db;

public class SAXPlayerVideoViewInfo {

    /**
     * All four fields start null. SAXPlayerGetVideos fills them directly from MediaStore columns,
     * so a null column value stays null here.
     */
    private String filePath;
    private String title;
    private String duration;
    private String bucketName;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
