/*
 * Constants for Glide's disk cache: the folder name and a size limit of 150,000,000 bytes.
 */
package com.bribetro.bronzeacademyapp.imageload;

public class GlideCacheConfig {

    public static final String GLIDE_CACHE_DIR = "image_catch";//glide图片缓存目录名
    public static final int GLIDE_CACHE_SIZE = 150 * 1000 * 1000;//glide缓存大小


}
