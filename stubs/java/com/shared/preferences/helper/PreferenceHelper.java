package com.shared.preferences.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Replacement for the shared-preferences helper library (not served here): the Builder opens the
 * SharedPreferences it names once, and the static methods read and write them.
 */
public class PreferenceHelper {
    private static SharedPreferences preferences;

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns a copy, since the set that SharedPreferences hands out must not be changed.
     */
    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return new HashSet<>(preferences.getStringSet(key, defaultValue));
    }

    public static void putStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public static class Builder {
        private Context context;
        private int mode;
        private String prefsName;
        private boolean useDefault;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void build() {
            preferences = useDefault ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(prefsName, mode);
        }
    }
}
