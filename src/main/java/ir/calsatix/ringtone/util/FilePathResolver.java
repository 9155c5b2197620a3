/*
 * Returns a file Uri's path directly. Otherwise it asks the content resolver for the DATA column
 * of the first matching row.
 */
package ir.calsatix.ringtone.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a file Uri or a media content Uri, or null when there is none.
 */
public class FilePathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String path = null;
        Cursor cursor = context.getContentResolver().query(
                uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // A null or empty cursor leaves path null. The cursor is closed once it has been read.
        if (cursor != null) {
            if (cursor.moveToFirst())
                path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }
}
