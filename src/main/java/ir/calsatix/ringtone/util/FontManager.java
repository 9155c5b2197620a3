/*
 * Both getters ignore the context and return the platform's stock typefaces, so every caller gets
 * the same shared objects.
 */
package ir.calsatix.ringtone.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces for Persian and English text. These are the platform's own, which it keeps cached.
 */
public class FontManager {

    public static Typeface getPersianTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getEnglishTypeface(Context context) {
        return Typeface.SANS_SERIF;
    }
}
