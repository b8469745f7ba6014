/*
 * Wraps one private SharedPreferences file, named by NAME, behind a lazily created process-wide
 * instance. getInstance binds it to the application context on first use. Every put and remove
 * calls commit, so the write reaches disk on the calling thread before the call returns.
 */
package com.sylato.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylato.UbiaApplication;

public class PreferenceUtil {
    private static final String NAME = "SAPHD";
    private static PreferenceUtil instance;
    private SharedPreferences preferences;

    /**
     * Synchronized so that two threads racing on first use cannot create and bind two instances.
     */
    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil();
            instance.init(UbiaApplication.getInstance());
        }
        return instance;
    }

    /**
     * Calling this again on an existing instance only replaces the preferences object for the same
     * file.
     */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
