package com.bribetro.bronzeacademyapp.soundrecord;

import java.io.Serializable;

/**
 * 一段录音：文件路径（也可以是网络地址）和时长（毫秒）。
 */
public class RecordingItem implements Serializable {
    private String filePath;
    /**
     * Milliseconds held in an int, which caps a recording at about 24.8 days.
     * PlaybackDialogFragment reads it as a long.
     */
    private int length;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
