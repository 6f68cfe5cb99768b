/*
 * Holds the app's custom permission name as a string constant.
 */
package com.selvivik.ykgou;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.selvivik.ykgou.permission.JPUSH_MESSAGE";
    }
}
