package com.qiniu.android.storage;

import com.qiniu.android.common.AutoZone;

/**
 * Stand-in for Qiniu's Configuration, as this app builds it (Builder().zone(AutoZone.autoZone).build()).
 */
public class Configuration {

    public static class Builder {
        /**
         * The zone is ignored in this stub; Qiniu's Configuration uses it to choose the upload
         * hosts.
         */
        public Builder zone(AutoZone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
