/*
 * Keeps SDK settings in one private SharedPreferences file, whose name comes from the "config"
 * string resource, behind a lazily created singleton. Reads return the stored value or a fallback.
 * Each write commits synchronously through one shared editor. AppUtils must already have a context
 * before the first getInstance call, because the constructor opens the file.
 */
package com.talvemex.fqgamesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Runs only once, from InstanceHolder, so the preferences and the single editor are shared by
     * every caller.
     */
    private ConfigPrefs() {
        prefs = AppUtils.getContext().getSharedPreferences(AppUtils.getString(AppUtils.getResourceId("config", "string")), Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The JVM loads this holder only on the first getInstance call, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class InstanceHolder {
        private static final ConfigPrefs INSTANCE = new ConfigPrefs();
    }

    public static ConfigPrefs getInstance() {
        return ConfigPrefs.InstanceHolder.INSTANCE;
    }

    public String getString(String key) {
        // A missing key comes back as "" rather than null, so callers cannot tell an absent key
        // from an empty stored value.
        return prefs.getString(key, "");
    }

    public String getStringOr(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @SuppressLint("ApplySharedPref")
    public void putString(String key, String value) {
        // commit writes to disk before returning, so the caller's thread blocks until the write
        // finishes.
        editor.putString(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
