/*
 * Static helpers over the default SharedPreferences; each call fetches the preferences again from
 * the given context.
 */
package com.dalrivan.photosuit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Small int settings kept in the app's default SharedPreferences. */
public class SharedPrefs {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void save(Context context, String key, int value) {
        // apply() stores the value in memory at once and writes it to disk in the background.
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Tells an unset key apart from a stored 0, because getInt reports 0 for both.
     */
    public static boolean contain(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static int getInt(Context context, String key) {
        // Falls back to 0 when the key is absent.
        return prefs(context).getInt(key, 0);
    }
}
