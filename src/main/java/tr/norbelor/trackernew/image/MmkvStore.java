/*
 * Reads and writes string values in MMKV stores chosen by id. The static field holds whichever
 * store was opened last.
 */
package tr.norbelor.trackernew.image;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MmkvStore {

    private static MMKV store;

    public static String getString(Context context, String name, String key) {
        store = MMKV.mmkvWithID(name);
        // Returns an empty string when the key is absent.
        return store.getString(key,"");
    }

    public static void putString(Context context, String name, String key, String value) {
        store = MMKV.mmkvWithID(name);
        store.edit().putString(key, value);
    }

}
