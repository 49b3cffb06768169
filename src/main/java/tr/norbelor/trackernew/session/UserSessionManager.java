/*
 * Keeps the logged-in user's profile as Gson JSON in the MMKV store "userinfo" under the key
 * "profile". No in-memory copy exists, so each getUserInfo call parses the stored JSON again. A
 * single manager is created lazily, and the second null check inside the lock stops two threads
 * from each creating one.
 */
package tr.norbelor.trackernew.session;

import android.content.Context;
import android.text.TextUtils;

import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.image.MmkvStore;

public class UserSessionManager {

    private static UserSessionManager instance;

    public static UserSessionManager getInstance() {

        if (instance == null)
            synchronized (UserSessionManager.class) {

                if (instance == null) instance = new UserSessionManager();
            }
        return instance;
    }

    public void saveUserInfo(Context context, InstaUserInfo userInfo) {
        String json = JsonUtils.getGson().toJson(userInfo);
        MmkvStore.putString(context, "userinfo", "profile", json);
    }

    /**
     * With nothing stored, MmkvStore returns an empty string and Gson parses it to null. In that
     * case, or when the cookie or username is empty, this reports logged out.
     */
    public boolean isLoggedOut(Context context) {
        if (getUserInfo(context) == null ||
                TextUtils.isEmpty(getUserInfo(context).getCookie())
                || TextUtils.isEmpty(getUserInfo(context).getUserName())) {
            return true;
        }
        return false;
    }

    public InstaUserInfo getUserInfo(Context context) {
        String json =  MmkvStore.getString(context, "userinfo", "profile");
        return JsonUtils.getGson().fromJson(json, InstaUserInfo.class);
    }

    /**
     * Keeps the rest of the profile and only drops the cookie, so isLoggedOut then returns true
     * while the username stays saved.
     */
    public void clearCookie(Context context) {
        InstaUserInfo userInfo = getUserInfo(context);
        if (userInfo != null) {
            userInfo.setCookie(null);
            saveUserInfo(context, userInfo);
        }
    }


}
