/*
 * compress turns text into UTF-8 bytes, gzips them and encodes them in Base64 without line breaks;
 * decompress undoes the three steps in the reverse order, so only strings made by compress come
 * back whole.
 */
package tr.norbelor.trackernew.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips text into Base64, so that it can be kept in a text column, and back.
 */
public class GzipUtils {

    public static String compress(String text) throws UnsupportedEncodingException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of the try block writes its trailer, so the buffer is
        // read only after that; reading it earlier would give a truncated stream.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail with I/O errors, so any other
            // IOException is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Throws IOException when the text is not what compress gives.
     */
    public static String decompress(String text) throws IOException {
        byte[] bytes;
        try {
            bytes = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Bad Base64 would otherwise escape as an unchecked IllegalArgumentException.
            throw new IOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
