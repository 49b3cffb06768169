/*
 * Gives billing its two strings: a fixed key for signature checks and, as the account id, the
 * signed-in user's id turned into text.
 */
package tr.norbelor.trackernew.util;

import android.content.Context;

import tr.norbelor.trackernew.session.UserSessionManager;

public class PublicKeyProvider {

    /**
     * The Play licence key that purchase signatures are checked against. The real key is not in
     * the project; this one is no RSA key, so no signature verifies (an empty key would skip the
     * check).
     */
    public static String getPublicKey() {
        return "NO_LICENCE_KEY";
    }

    /** The account id handed to billing with a purchase: the signed-in user's id. */
    public static String getSignature(Context context) throws Exception {
        return String.valueOf(UserSessionManager.getInstance().getUserInfo(context).getUserid());
    }
}
