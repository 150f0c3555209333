/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.lorlazo.keyanzhushou;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.lorlazo.keyanzhushou.permission.JPUSH_MESSAGE";
    }
}
