/*
 * Reads the display density once at construction and multiplies dp values by it; getInstance
 * builds a new helper on every call.
 */
package ir.calsatix.ringtone.util;

import android.content.Context;

/**
 * Converts dp to pixels with the screen's density.
 */
public class DimensionHelper {

    private final float density;

    public DimensionHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static DimensionHelper getInstance(Context context) {
        return new DimensionHelper(context);
    }

    public int dpToPxInt(int dp) {
        // Rounds to the nearest pixel. At density 1.5, 10 dp gives 15 px, and 3 dp gives 4.5,
        // which rounds to 5.
        return Math.round(dp * density);
    }
}
