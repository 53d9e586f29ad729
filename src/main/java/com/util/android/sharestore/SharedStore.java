/*
 * Thin wrapper that binds one private SharedPreferences file, chosen by name, and exposes typed
 * reads with defaults and single-key writes.
 */
package com.util.android.sharestore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对 SharedPreferences 的封装,一个 name 对应一个私有的偏好文件
 */
public class SharedStore {

    private final SharedPreferences mPreferences;

    public SharedStore(Context context, String name) {
        // The preferences object is fetched once here and reused by every getter and setter.
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * As with SharedPreferences itself, reading a key stored with a different type throws
     * ClassCastException.
     */
    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following get sees the value even before it is on disk.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
