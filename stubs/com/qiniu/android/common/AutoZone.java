package com.qiniu.android.common;

/**
 * Stand-in for Qiniu's AutoZone, named by this app's Configuration (PublishAsk, ApplyTeacher).
 * Uploads all go to the backend stand-in, so the zone picks nothing.
 */
public class AutoZone {
    public static final AutoZone autoZone = new AutoZone();
}
