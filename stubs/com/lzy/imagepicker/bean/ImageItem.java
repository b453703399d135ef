package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** Stand-in for ImagePicker's ImageItem, written from this app's callers: one picked image, as a local file path. */
public class ImageItem implements Serializable {

    public String path;
}
