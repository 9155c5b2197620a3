/*
 * Reads this app's version from the PackageManager. It learns whether another package is installed
 * by asking for that package's PackageInfo and treating the not-found exception as absent.
 * getBazaarId uses the second check on the package in BAZAAR_PACKAGE.
 */
package ir.calsatix.ringtone.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version, and which other apps are installed.
 */
public class AppUtils {

    private static final String BAZAAR_PACKAGE = "com.farsitel.bazaar";

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed. A lookup failure here is
            // therefore turned into an unchecked exception, so callers need no checked handling.
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details. Only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The id this app has in Bazaar (its package name), or null when Bazaar is not installed.
     */
    public static String getBazaarId(Context context) {
        return isAppInstalled(context, BAZAAR_PACKAGE) ? context.getPackageName() : null;
    }
}
