/*
 * Produces a token: the text, ":", then the Base64 HMAC-SHA256 of the text. Both the key and the
 * text are encoded as UTF-8, and NO_WRAP keeps line breaks out of the signature.
 */
package tr.norbelor.trackernew.instagram.client;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs text with HMAC-SHA256 under the key that the app and its server share. The token is the
 * text, ':' and the Base64 signature, so the server can check it on its own.
 */
public class HmacSigner {

    private static final String KEY = "sw.pro.tracker/session-token-key";

    /**
     * Throws if the algorithm or encoding is unavailable; callers must handle the checked
     * Exception.
     */
    public static String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY.getBytes("UTF-8"), "HmacSHA256"));
        return text + ":" + Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
