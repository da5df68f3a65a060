/*
 * Wraps the private "theclassofone" preferences file behind one process-wide instance. init must
 * run before getInstance, which otherwise returns null.
 */
package com.belbevo.theclassofone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and signed-in session, kept in one SharedPreferences file. A missing
 * key reads as null, 0 or false.
 */
public class PreferenceService {
    private static PreferenceService instance;
    private final SharedPreferences preferences;

    private PreferenceService(Context context) {
        preferences = context.getSharedPreferences("theclassofone", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context keeps the instance from holding on to whichever activity called
        // init. Calling init again replaces the instance.
        instance = new PreferenceService(context.getApplicationContext());
    }

    public static PreferenceService getInstance() {
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
