/*
 * Holds one shared Gson instance so every caller reuses the same serializer.
 */
package tr.norbelor.trackernew.image;

import com.google.gson.Gson;

public class JsonUtils {

    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
