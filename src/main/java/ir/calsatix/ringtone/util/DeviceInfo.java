/*
 * Reads the device id from TelephonyManager and turns any runtime failure into null.
 */
package ir.calsatix.ringtone.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    /**
     * The device's IMEI, or null when there is none or the platform refuses to give it.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
