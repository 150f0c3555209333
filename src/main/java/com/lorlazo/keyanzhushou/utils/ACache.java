/*
 * Stores strings and Serializable objects as files under cacheDir/ACache. write() prefixes each
 * payload with an 8-byte expiry in epoch milliseconds, and read() strips it, deleting the file
 * once that time has passed. The typed getters then decode the bytes and return null on a miss, an
 * expiry or a decode error. An instance holds only the folder, so any number of instances see the
 * same files.
 */
package com.lorlazo.keyanzhushou.utils;

import android.content.Context;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A small file cache: one file a key in the app's cache folder, each starting with the time it
 * expires at (0: never).
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        // Returns a new instance on each call; instances share nothing in memory.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        // -1, like any other non-positive time, stores expiry 0, which read() treats as never
        // expiring.
        put(key, value, -1);
    }

    public void put(String key, String value, int saveTime) {
        write(key, value.getBytes(UTF8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // On a serialization IOException the stack trace is printed and nothing is written.
            write(key, bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // Any failure, including an unknown class or a corrupt payload, gives null instead of
            // an exception.
            return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        try {
            String json = getAsString(key);
            return json == null ? null : new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    private File file(String key) {
        // Files are named by the key's hashCode, so two keys with equal hash codes share one file
        // and the later write replaces the earlier one.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data, int saveTime) {
        // The folder is recreated on every write because DataCleanManager.clearAllCache can delete
        // it.
        dir.mkdirs();
        // saveTime is in seconds, and the 1000L keeps the product a long: at now = 1,000,000 ms, a
        // saveTime of 60 gives an expiry of 1,060,000.
        long expires = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // ByteBuffer writes big-endian, the same byte order that DataInputStream.readLong
            // reads back.
            out.write(ByteBuffer.allocate(8).putLong(expires).array());
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long expires = in.readLong();
            // An expired entry is deleted by the read that finds it.
            if (expires != 0 && expires < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            // The payload is everything after the 8-byte header; a file shorter than the header
            // fails in readLong and yields null.
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
