package com.lzy.okgo.cache;

/** Stand-in for OkGo 2.x's CacheMode: the stand-in keeps no cache, so the mode is accepted and ignored. */
public enum CacheMode {
    DEFAULT
}
