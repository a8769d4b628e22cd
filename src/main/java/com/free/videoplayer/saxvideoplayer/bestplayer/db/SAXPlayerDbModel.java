/*
 * Serializable record for one stored video entry: an id, a name, a duration as a long, a
 * percentage, a path, a duration as text and an integer type. Values are only stored and returned;
 * no setter validates or converts anything.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.db;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing fields changes it.
 */
public class SAXPlayerDbModel implements Serializable {

    private int id;
    private String name;
    private long duration;
    private int percentage;
    private String video_path;
    private String video_duration;
    private int type;

    /**
     * The empty constructor leaves the numeric fields at 0 and the strings null until the setters
     * run.
     */
    public SAXPlayerDbModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
