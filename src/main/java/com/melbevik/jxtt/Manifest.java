/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.melbevik.jxtt;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.melbevik.jxtt.permission.JPUSH_MESSAGE";
    }
}
