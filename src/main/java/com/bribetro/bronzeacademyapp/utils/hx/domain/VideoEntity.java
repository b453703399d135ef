/*
 * A plain holder for a video's id, title, file path, size and duration.
 */
package com.bribetro.bronzeacademyapp.utils.hx.domain;

public class VideoEntity {
    public int ID;
    public String title;
    public String filePath;
    public int size;
    public int duration;
}
