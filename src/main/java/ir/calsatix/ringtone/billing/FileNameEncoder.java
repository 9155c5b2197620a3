/*
 * Encodes bytes as URL-safe Base64 with no line breaks, with or without the trailing '=' padding.
 */
package ir.calsatix.ringtone.billing;

import android.util.Base64;

/**
 * Base64 in the file-name-safe alphabet ('-' and '_' for '+' and '/'), on one line.
 */
public class FileNameEncoder {

    public static String encode(byte[] data, boolean padding) {
        // NO_PADDING is added only when padding is false; e.g. two bytes give three characters
        // without padding and four with it.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | (padding ? 0 : Base64.NO_PADDING);
        return Base64.encodeToString(data, flags);
    }

    /**
     * Serves only the app's hidden strings, which stay hidden: nothing is decoded.
     */
    public static byte[] decode(String encoded) throws DecodeException {
        throw new DecodeException("Hidden strings are not decoded");
    }
}
