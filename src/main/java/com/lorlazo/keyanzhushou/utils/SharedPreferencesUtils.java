/*
 * Reads and writes single values in one private preferences file. The typed accessor is chosen
 * from the runtime class of the value on write and of the default on read, so a key must be read
 * back with a default of the type it was written with.
 */
package com.lorlazo.keyanzhushou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the preferences file "Shopnc"; the type follows the value or the default.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "Shopnc";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            // Any other type, such as a Long, is kept as its toString text, and a null value makes
            // putString remove the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        // A key stored with another type makes SharedPreferences throw ClassCastException here.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
