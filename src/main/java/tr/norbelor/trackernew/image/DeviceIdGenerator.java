/*
 * Builds a UUID-shaped device identifier from the lengths of Build fields and the device serial.
 * The same device and build give the same string on every call.
 */
package tr.norbelor.trackernew.image;

import android.os.Build;

import java.util.UUID;

public class DeviceIdGenerator {

    public static String generateDeviceId() {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            m_szDevIDShort += Build.SUPPORTED_ABIS[0].length() % 10;
        } else {
            m_szDevIDShort += Build.CPU_ABI.length() % 10;
        }

        // These four digits are added as integers before being appended. For example, lengths mod
        // 10 of 3, 5, 7 and 2 append "17".
        m_szDevIDShort +=
                (Build.DEVICE.length() % 10)
                        + (Build.MANUFACTURER.length() % 10)
                        + (Build.MODEL.length() % 10)
                        + (Build.PRODUCT.length() % 10);

        String serial;
        try {
            // The serial is read by reflection. Any exception, such as a missing field or a null
            // value, falls back to a fixed serial string.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "ESYDV000";
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }

    }
}
