/*
 * Holds the custom permission name for push messages as a constant.
 */
package com.bribetro.bronzeacademyapp;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.bribetro.bronzeacademyapp.permission.JPUSH_MESSAGE";
    }
}
