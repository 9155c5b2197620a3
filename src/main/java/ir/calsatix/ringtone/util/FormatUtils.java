/*
 * Validates account fields by matching the whole string against a pattern. It also turns the
 * server's join date into epoch milliseconds in UTC.
 */
package ir.calsatix.ringtone.util;

import android.util.Patterns;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Checks of the account fields, and the server's dates. Lengths and spaces are checked by the
 * callers; these decide which characters are allowed.
 */
public class FormatUtils {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * English letters, digits and '_'.
     */
    public static boolean isValidUsername(String username) {
        // The * also accepts an empty string, so emptiness and length are left to the caller.
        // "sa.ra" fails here on the dot, while "s_1" passes.
        return username.matches("[A-Za-z0-9_]*");
    }

    /**
     * Printable ASCII only, so no Persian letters.
     */
    public static boolean isValidPassword(String password) {
        // The range 0x21 to 0x7E leaves out the space (0x20), so a password that contains a space
        // fails here too.
        return password.matches("[\\x21-\\x7E]*");
    }

    /**
     * Reads the server's date_joined (yyyy-MM-ddTHH:mm:ss, UTC, fractions and zone after it are
     * ignored) as milliseconds, or 0 when it can not be read.
     */
    public static long parseDate(String date) {
        if (date == null)
            return 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Spaces become T, so a date written with a space before the time also parses. Parsing
        // from position 0 without requiring the whole string to be used lets trailing fractions or
        // a zone pass.
        Date parsed = format.parse(date.replace(' ', 'T'), new ParsePosition(0));
        // A null Date means the leading part did not match, and 0 then stands for an unknown date.
        return parsed == null ? 0 : parsed.getTime();
    }
}
