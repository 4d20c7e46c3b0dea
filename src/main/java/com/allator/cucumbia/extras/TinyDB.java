/*
 * Reads and writes typed values in the app's default SharedPreferences; lists of objects
 * round-trip as a JSON array string, so a list written with putListObject is read back with
 * getListObject and its element class. Writes go through apply(), which updates the in-memory
 * values at once and saves to disk in the background, so a get right after a put sees the new
 * value.
 */
package com.allator.cucumbia.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Small wrapper of the default SharedPreferences; lists of objects are stored as JSON through Gson
 */
public class TinyDB {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /* An empty list when nothing is stored under the key */
    public <T> ArrayList<T> getListObject(String key, Class<T> mClass) {
        String json = preferences.getString(key, "[]");
        // TypeToken.getParameterized builds ArrayList<mClass> at run time; without it Gson would
        // decode the elements as generic maps rather than as mClass.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, mClass).getType());
    }

    public void putListObject(String key, List<?> list) {
        putString(key, gson.toJson(list));
    }
}
