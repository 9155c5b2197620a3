package ir.calsatix.ringtone.player;

import android.content.Context;
import android.os.Environment;

import ir.calsatix.ringtone.billing.FileNameEncoder;
import ir.calsatix.ringtone.util.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps ringtone copies in two places: a private copy under the app's files directory and a public
 * copy under the external download folder.
 */
public class RingtoneFileManager {

    private static final String DOWNLOAD_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ringtone/download/";

    private Context mContext;

    public RingtoneFileManager(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the public copy for a title, or null if it does not exist. The download directory is
     * created as a side effect.
     */
    public static File getDownloadedFile(String title) {
        File dir = new File(DOWNLOAD_DIR);
        dir.mkdirs();
        String fileName = title + ".mp3";
        File file = new File(dir, fileName);
        if (!file.exists())
            return null;
        else
            return file;
    }

    /**
     * Creates an empty file named after the title if it is absent. An existing file is kept and
     * then overwritten by the copy.
     */
    private static File createDownloadFile(String title) throws IOException {
        File dir = new File(DOWNLOAD_DIR);
        dir.mkdirs();
        String fileName = title + ".mp3";
        File file = new File(dir, fileName);
        if (!file.exists())
            file.createNewFile();
        return file;
    }

    // Private copies are stored under an encoded name in the app's files directory
    public File getPrivateFile(String code) {
        File privateDir = mContext.getFilesDir();
        // The encoded code is the file name, so copyToPrivate, copyToDownloads and isSaved all
        // resolve to the same file.
        String fileName = FileNameEncoder.encode(code.getBytes(), true);
        return new File(privateDir, fileName);
    }

    /**
     * Copies a single file, or a directory tree one child at a time. An existing target file is
     * truncated by FileOutputStream.
     */
    public void copyRecursively(File fromFile, File toFile) throws IOException {
        int i = 0;
        if (fromFile.isDirectory()) {
            if (!toFile.exists())
                toFile.mkdir();
            String[] list = fromFile.list();
            while (i < list.length) {
                File fromFileChild = new File(fromFile, list[i]);
                File toFileChild = new File(toFile, list[i]);
                copyRecursively(fromFileChild, toFileChild);
                i++;
            }
        } else {
            InputStream in = new FileInputStream(fromFile);
            OutputStream out = new FileOutputStream(toFile);
            byte[] buf = new byte[1024];
            try {
                while (true) {
                    // read returns -1 at end of stream, which ends the copy.
                    int len = in.read(buf);
                    if (len > 0) {
                        out.write(buf, 0, len);
                    } else {
                        return;
                    }
                }
            } finally {
                // Both streams are closed whether the copy ends or fails midway.
                in.close();
                out.close();
            }
        }
    }

    public void copyToPrivate(File from, String code) {
        File to = getPrivateFile(code);
        try {
            // Errors print a stack trace and drop the partial copy; the caller is not told.
            copyRecursively(from, to);
        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
        }
    }

    /**
     * Copies the private copy for this code to the public folder under the given title. Failures
     * are logged, not thrown.
     */
    public void copyToDownloads(String code, String title) {
        File from = getPrivateFile(code);
        File to;
        try {
            to = createDownloadFile(title);
            copyRecursively(from, to);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    public boolean isSaved(String code) {
        return getPrivateFile(code).exists();
    }
}
