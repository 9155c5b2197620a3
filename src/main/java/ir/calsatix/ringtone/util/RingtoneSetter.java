/*
 * Registers an audio file with MediaStore and sets it as the system default sound for a ringtone,
 * a notification or an alarm. One set of ContentValues is filled with flags derived from the type.
 * One of two paths, chosen by platform version, then yields the content Uri that RingtoneManager
 * receives. Any IOException along the way stops before the default is changed.
 */
package ir.calsatix.ringtone.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneSetter {

    /**
     * Adds the file to MediaStore and makes it the default sound of the given RingtoneManager
     * type. Before Android 10 the entry points at the file's path (an earlier entry for it is
     * replaced); from Android 10 on MediaStore takes a copy of the file.
     */
    public static void setAsDefault(Context context, File file, int type, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Exactly one of the three flags is true for the three known types. Any other type value
        // leaves all three false.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        // Marks the entry as not music.
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        ContentResolver resolver = context.getContentResolver();
        String path = file.getAbsolutePath();
        Uri uri;
        try {
            // From Android 10 (API 29) a new row can not be pointed at a path through DATA. The
            // row is therefore created first, and the file's bytes are written through the
            // returned Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                InputStream in = new FileInputStream(file);
                OutputStream out = resolver.openOutputStream(uri);
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the file.
                for (int len; (len = in.read(buf)) > 0; )
                    out.write(buf, 0, len);
                in.close();
                out.close();
            } else {
                values.put(MediaStore.MediaColumns.DATA, path);
                Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
                // Deleting any earlier row with the same path first means repeated calls for one
                // file do not leave duplicate entries.
                resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                uri = resolver.insert(table, values);
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
    }
}
