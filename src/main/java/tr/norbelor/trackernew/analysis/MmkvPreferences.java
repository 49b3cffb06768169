/*
 * Reads and writes typed values in a named MMKV store, choosing the typed call by the runtime
 * class of the value or default passed in.
 */
package tr.norbelor.trackernew.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * Key-value preferences backed by MMKV
 */
public class MmkvPreferences{
    private MMKV store;
    private SharedPreferences.Editor editor;

    /**
     * put writes through the editor kept here and never calls commit or apply; the annotation
     * silences the lint warning about that.
     */
    @SuppressLint("CommitPrefEdits")
    public MmkvPreferences(Context context, String name) {
        store = MMKV.mmkvWithID(name);
        editor = store.edit();
    }

    /**
     * String, Integer, Boolean, Float and Long map to their typed puts. Any other object is saved
     * as its toString text, and a null value throws at that call.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
    }

    /**
     * The default's class picks the getter; for example, get(key, 0) returns an Integer. A null or
     * other-typed default reads the key as a string with null as fallback.
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return store.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return store.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return store.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return store.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return store.getLong(key, (Long) defaultValue);
        } else {
            return store.getString(key, null);
        }

    }
}
